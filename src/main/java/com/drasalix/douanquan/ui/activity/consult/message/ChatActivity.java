/*
 * Opens a chat screen by passing a string payload and an int type through the intent. onCreate
 * hides the header, closes the activity at once when the payload is empty, and otherwise places a
 * ChatFragment built from both values in the fragment container.
 */
package com.drasalix.douanquan.ui.activity.consult.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.drasalix.douanquan.ui.activity.BaseActivity;
import com.drasalix.douanquan.ui.chat.ChatFragment;

public class ChatActivity extends BaseActivity {

    private static  final String EXTRAS_KEY="extras";


    private static  final  String TYPE_KEY="type";

    /**
     * Both values travel as intent extras under EXTRAS_KEY and TYPE_KEY, the same keys onCreate
     * reads them back with.
     */
    public static void actionStart(Context context, String extras,int type){
        Intent intent=new Intent(context,ChatActivity.class);
        intent.putExtra(EXTRAS_KEY,extras);
        intent.putExtra(TYPE_KEY,type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadViewVisibility(View.GONE);
        // An empty or absent payload finishes the activity before any fragment is added.
        if(TextUtils.isEmpty(getIntent().getStringExtra(EXTRAS_KEY))){
            finish();
            return;
        }
        // A missing type extra falls back to 1.
        replaceFragment(getFragmentContainerId(), ChatFragment.newInstance(getIntent().getStringExtra(EXTRAS_KEY),getIntent().getIntExtra(TYPE_KEY,1)));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
