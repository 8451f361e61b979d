/*
 * Concrete chat screen that only adds a factory, which packs the chat user id and type into the
 * arguments ChatFragmentBase.onCreate reads.
 */
package com.drasalix.douanquan.ui.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ChatFragment extends ChatFragmentBase {

  public static Fragment newInstance(String user, int type) {
    Fragment fragment = new ChatFragment();
    Bundle args = new Bundle();
    args.putString(ARG_USER, user);
    args.putInt(ARG_TYPE, type);
    fragment.setArguments(args);
    return fragment;
  }
}
