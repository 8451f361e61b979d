/*
 * Orders (time, conversation) pairs by the Long time, newest first: a later time sorts ahead of an
 * earlier one, and equal times compare as 0, so a stable sort keeps their input order.
 */
package com.drasalix.douanquan.ui.conversation;

import android.util.Pair;

import com.hyphenate.chat.EMConversation;

import java.util.Comparator;

class ConversationTimeComparator implements Comparator<Pair<Long, EMConversation>> {

    @Override
    public int compare(Pair<Long, EMConversation> con1,
                       Pair<Long, EMConversation> con2) {
        if (con1.first.longValue() == con2.first.longValue()) {
            return 0;
        } else if (con2.first > con1.first) {
            return 1;
        } else {
            return -1;
        }
    }

}
