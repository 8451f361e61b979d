/*
 * Shows a copy/delete popup menu when a chat message row is long-pressed and carries out the
 * chosen action. onLongClick reads the EMMessage from the row's tag and calls showMenu. showMenu
 * builds the popup, tags both items with that message and attaches CopyMenuClickListener and
 * DeleteMenuClickListener. Those listeners call back into onMenuItemClick, which switches on the
 * clicked view id, then copies text or deletes the message and refreshes the ChatAdapter.
 */
package com.drasalix.douanquan.ui.chat2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.ui.adapter.chat.ChatAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * 消息列表项长按监听器
 *
 * <ul>
 * <li>{@link #showMenu(View, com.hyphenate.chat.EMMessage)} 长按消息项后弹出的菜单</li>
 * <li>{@link #onMenuItemClick(android.view.View)} 长按菜单项的点击响应</li>
 * </ul>
 *
 */
public class MessageLongClickListener implements View.OnLongClickListener {
    private Context context;
    private ChatAdapter adapter;

    public MessageLongClickListener(Context context, ChatAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Rows with no message tag, or whose message is still in progress, return false: the long
        // press stays unconsumed and no menu appears.
        boolean consumed = false;
        EMMessage message = (EMMessage) v.getTag();
        if (message != null && message.status() != EMMessage.Status.INPROGRESS) {
            this.showMenu(v, message);
            consumed = true;
        }
        return consumed;
    }

    /**
     * 显示长按事件弹出菜单
     *
     * @param v 点击的条目
     */
    private void showMenu(View v, final EMMessage message) {
        // 长按菜单弹出框
        final PopupWindow window = new PopupWindow(View.inflate(context, R.layout.view_long_click_menu, null));
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setOutsideTouchable(true);
        // 使用透明背景，便于点击window外部区域时窗口消失
        Drawable drawable = new ColorDrawable(0x000000);
        window.setBackgroundDrawable(drawable);

        // 非文本消息不显示复制
        View popView = window.getContentView();
        if (message.getType() != EMMessage.Type.TXT) {
            popView.findViewById(R.id.long_click_copy).setVisibility(View.GONE);
        }

        // 添加长按菜单的点击事件
        popView.findViewById(R.id.long_click_copy).setOnClickListener(new CopyMenuClickListener(
                this, message, window));
        popView.findViewById(R.id.long_click_delete).setOnClickListener(
                new DeleteMenuClickListener(this, message, window));
        // 设置tag
        popView.findViewById(R.id.long_click_copy).setTag(message);
        popView.findViewById(R.id.long_click_delete).setTag(message);

        // 测量长按菜单弹出框的宽高尺寸
        int measuredHeight = context.getResources().getDimensionPixelSize(R.dimen.view_height_44);

        // Measuring with spec 0 (unspecified) makes the content report its wrap-content size
        // before the popup is shown.
        popView.measure(0, 0);
        int measuredHeight2 = popView.getMeasuredHeight();
        int measuredWidth2 = popView.getMeasuredWidth();
        // 确定弹出框的显示坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // x centres the menu over the row. For a row at left 100 and width 400 with a menu 200
        // wide, x = 100 + (400 - 200) / 2 = 200. y puts the menu's bottom at the row's top.
        int x = location[0] + (v.getWidth() - measuredWidth2) / 2;
        int y = location[1] - measuredHeight2;

        // 如果消息上方空间不足以显示长按菜单，则显示在长按消息的下部
        if (location[1] - measuredHeight - measuredHeight2 <= 0) {
            popView.setBackground(ContextCompat.getDrawable(context,R.mipmap.chat_long_press_up_bg));
            y = location[1] + v.getHeight();
        } else {
            popView.setBackground(ContextCompat.getDrawable(context,R.mipmap.chat_long_press_down_bg));
        }
        // 显示长按菜单
        window.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, y);
    }

    final void onMenuItemClick(View v) {
        // Both menu items share this method; a view with no message tag is ignored.
        EMMessage message = (EMMessage) v.getTag();
        if(message == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.long_click_copy:
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The text-body cast is reached only for text messages, because showMenu hides the
                // copy item for every other type.
                ClipData clip = ClipData.newPlainText(null,
                        ((EMTextMessageBody) message.getBody()).getMessage());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, R.string.copy_successful, Toast.LENGTH_SHORT).show();
                break;
            case R.id.long_click_delete:
                // 从会话中删除指定消息
                EMClient.getInstance()
                        .chatManager()
                        .getConversation(
                                message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message
                                        .getTo(), EMConversation.EMConversationType.Chat, true)
                        .removeMessage(message.getMsgId());
                // The conversation is looked up by the other party: the sender for received
                // messages, the recipient for sent ones. Refreshing the adapter makes the removed
                // row disappear.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
