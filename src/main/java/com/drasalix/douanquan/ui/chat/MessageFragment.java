/*
 * Shows the conversation list in a RecyclerView, filling it from a ConversationListLoader that is
 * started in onActivityCreated and destroyed, along with the adapter, in onDestroyView. The list
 * is reloaded through restartLoader on every resume while the fragment is visible, and whenever
 * refreshMessage posts MSG_REFRESH to the handler inherited from BaseFragment. Each finished load
 * replaces the adapter's data and sends the sum of all record counts to MainActivity as a badge. A
 * tapped row opens a screen chosen by the record's type and username.
 */
package com.drasalix.douanquan.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.douanquan.R;
import com.drasalix.douanquan.entity.message.ChatRecord;
import com.drasalix.douanquan.ui.activity.MainActivity;
import com.drasalix.douanquan.ui.activity.consult.FollowListActivity;
import com.drasalix.douanquan.ui.activity.consult.QuickQuestionActivity;
import com.drasalix.douanquan.ui.activity.consult.SystemMessageActivity;
import com.drasalix.douanquan.ui.activity.consult.message.ChatActivity;
import com.drasalix.douanquan.ui.adapter.chat.ChatListAdapter;
import com.drasalix.douanquan.ui.conversation.ConversationListLoader;
import com.drasalix.douanquan.ui.base.BaseFragment;
import com.drasalix.douanquan.ui.titlebar.OnItemClickListener;

import java.util.List;

public class MessageFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<ChatRecord>>, OnItemClickListener {
    private ChatListAdapter adapter;// 适配器
    /**
     * Only onHiddenChanged sets this, so it starts false and the first onResume always reloads.
     */
    private boolean hidden;
    private static final int LOADER_ID = 0x01;

    /**
     * This message code is posted by refreshMessage and handled in handleMessage, which funnels
     * outside refresh requests onto the handler.
     */
    private static final int MSG_REFRESH = 0x02;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader that already has this ID and calls onCreateLoader only when
        // none exists.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_message);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment as its click listener, so row taps arrive in onItemClick
        // with the row position.
        adapter = new ChatListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                LoaderManager lm = getLoaderManager();
                // restartLoader throws away the current loader and builds a new one through
                // onCreateLoader, which forces a fresh query instead of returning cached data.
                lm.restartLoader(LOADER_ID, null, MessageFragment.this);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a show/hide transaction still resumes with its host, so the reload
        // is skipped until it is visible.
        if (!hidden) {
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    public void refreshMessage() {
        // Repeated calls made before the handler runs collapse into one pending message, so a
        // burst of refresh requests causes only one reload.
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader is destroyed before the adapter is cleared and nulled, so this ID delivers no
        // more results to the released adapter.
        getLoaderManager().destroyLoader(LOADER_ID);
        adapter.setData(null);
        adapter = null;
    }

    @Override
    public Loader<List<ChatRecord>> onCreateLoader(int id, Bundle args) {
        return new ConversationListLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<List<ChatRecord>> loader,
                               List<ChatRecord> data) {
        if (getActivity() != null) {
            adapter.setData(data);
            // Badge total is the sum over all records; for example, counts of 2, 0 and 3 give
            // showDot(5).
            int totalCount = 0;
            for (ChatRecord conversation : data) {
                totalCount += conversation.getCount();
            }
            ((MainActivity) getActivity()).showDot(totalCount);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ChatRecord>> loader) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current list, which is the data from the most recent
        // load.
        ChatRecord chatRecord = adapter.getChatRecords().get(position);

        // Type 1 opens quick questions and type 2 opens the follow list. Every other type opens
        // either the system message screen or a chat, depending on the username.
        switch (chatRecord.getType()) {
            case 1:
                startActivity(new Intent(getActivity(), QuickQuestionActivity.class));
                break;

            case 2:
                startActivity(new Intent(getActivity(), FollowListActivity.class));
                break;
            default:
                // system account
                if ("00000000000".equals(chatRecord.getUsername())) {
                    startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                } else {
                    // Both the username and the record type are passed on, so the chat screen gets
                    // the same type that picked this branch.
                    ChatActivity.actionStart(getActivity(), chatRecord.getUsername(), chatRecord.getType());
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
