/*
 * Shows a list of alliance members supplied by the caller. jumpTo copies the members into a static
 * list instead of putting them in the intent. onCreate builds the adapter on that same static
 * list. onDestroy empties the list only when the screen is finishing, so the rows survive a
 * configuration change. There is no presenter and no loading; the screen shows exactly what the
 * caller passed.
 */
package com.dordetra.catchtoy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dordetra.catchtoy.R;
import com.dordetra.catchtoy.adapter.SubuserAdapter;
import com.dordetra.catchtoy.base.BaseActivity;
import com.dordetra.catchtoy.lib.base.BasePresneter;
import com.dordetra.catchtoy.modle.response.UserInfo;
import com.dordetra.catchtoy.utils.ResUtils;
import com.dordetra.catchtoy.view.RecycleViewDivider;

import java.util.ArrayList;

/**
 * 联盟成员
 */
public class SubuserActivity extends BaseActivity {
    /**
     * One list shared by every instance and read by reference by the adapter; its contents belong
     * to the most recent jumpTo call.
     */
    private static ArrayList<UserInfo> userInfos =new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private SubuserAdapter adapter;


    /**
     * @param context   上下文
     * @param subuserModels 联盟成员列表
     */
    public static void jumpTo(Context context, ArrayList<UserInfo> subuserModels) {
        Intent intent = new Intent(context, SubuserActivity.class);
        // startActivity only queues the launch, so the list below is filled before onCreate runs
        // on the main thread and hands it to the adapter.
        context.startActivity(intent);
        // Clearing first means that passing an empty list shows an empty screen rather than the
        // previous caller's members.
        userInfos.clear();
        userInfos.addAll(subuserModels);
    }

    @Override
    public void setTitle() {
        setTitleCenter("联盟成员");
        setTitleLeftImageOnClick();
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.base_recycleview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 1, ResUtils.getColor(R.color.colorLineNarrow)));
        recyclerView.setLayoutManager(layoutManager);
        // No copy is made, so any later change to userInfos shows up in this adapter once it is
        // notified.
        adapter = new SubuserAdapter(context,userInfos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected BasePresneter onInitLogicImpl() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptied when the screen is closed, not when a configuration change recreates it. The
        // next jumpTo refills it with that caller's members.
        if (isFinishing()) {
            userInfos.clear();
        }
    }

}
