/*
 * Robolectric tests of the delivery-address screens against StubServer. They cover a full add,
 * edit and delete run opened from settings, the field checks on the add form, and how list rows
 * react when the address screen picks an address versus manages them. Local helpers fill and
 * submit the form, open the manage screen through the main and settings screens, and read the next
 * started Intent. They rely on inherited helpers such as signIn, next, waitFor and toast.
 */
package com.dordetra.catchtoy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dordetra.catchtoy.modle.response.AddressModdle;
import com.dordetra.catchtoy.ui.activity.AddressActivity;
import com.dordetra.catchtoy.ui.activity.AddressManActivity;
import com.dordetra.catchtoy.ui.activity.MainActivity;
import com.dordetra.catchtoy.ui.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestSupport {

    /**
     * Replaces all three fields and then clicks confirm, so each call submits exactly once.
     */
    static void fill(AddressManActivity man, String name, String phone, String details) {
        ((EditText) man.findViewById(R.id.edit_activity_man_address_name)).setText(name);
        ((EditText) man.findViewById(R.id.edit_activity_man_address_phone)).setText(phone);
        ((EditText) man.findViewById(R.id.edit_activity_man_address_detail)).setText(details);
        man.findViewById(R.id.text_activity_man_address_sure).performClick();
    }

    /**
     * Set by manage() and torn down in closeManaged.
     */
    private ActivityController<AddressActivity> managed;

    /** Manage mode lasts while such a screen lives (a static of AddressActivity): close it after each test. */
    @After
    public void closeManaged() {
        if (managed != null) {
            // Going through pause and stop before destroy follows the real lifecycle order.
            managed.pause().stop().destroy();
        }
    }

    /** The address screen in manage mode, opened from settings as the user does. */
    ActivityController<AddressActivity> manage() {
        // Clicking through from MainActivity is what opens the screen in manage mode. An
        // AddressActivity built directly, as in adapterPicksOrManagesByHostScreen, picks instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.text_activity_main_setting).performClick();
        next(SettingActivity.class).findViewById(R.id.text_activity_setting_address).performClick();
        return managed = nextController(AddressActivity.class);
    }

    static Intent nextStarted() {
        // Each call takes the oldest queued start, so it returns null once every started Intent
        // has been taken.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addEditAndDeleteFromSettings() {
        // The user starts with no addresses on StubServer, so the list first shows its empty
        // toast.
        signIn();
        ActivityController<AddressActivity> screen = manage();
        AddressActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitForToast("暂无收货地址，请去添加吧");
        // The right-hand image in the title bar opens the add form.
        list.findViewById(R.id.image_base_title_right).performClick();
        AddressManActivity add = next(AddressManActivity.class);
        assertEquals("添加地址", text(add, R.id.text_base_title_center));
        fill(add, "张三", "13800000001", "北京市海淀区1号");
        waitForToast("添加地址成功");
        assertTrue(add.isFinishing());
        // Pausing and resuming makes the list load again from the server, as returning from the
        // form does.
        screen.pause().resume();
        row(rows, 1, 0).performClick();

        AddressManActivity edit = next(AddressManActivity.class);
        assertEquals("修改地址", text(edit, R.id.text_base_title_center));
        assertEquals("13800000001", text(edit, R.id.edit_activity_man_address_phone));
        assertEquals("北京市海淀区1号", text(edit, R.id.edit_activity_man_address_detail));
        // Only the name changes, so that one field shows the edit worked.
        fill(edit, "李四", "13800000001", "北京市海淀区1号");
        waitForToast("修改地址成功");
        screen.pause().resume();
        waitFor(() -> "李四".equals(text(row(rows, 1, 0), R.id.text_item_list_address_name)));

        // On a managed row a long click is consumed, starts no activity and shows the confirm
        // dialog.
        assertTrue(row(rows, 1, 0).performLongClick());
        assertNull(nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.text_dialog_base_sure).performClick();
        // the reload after it toasts the empty list at once
        waitFor(() -> ShadowToast.showedToast("删除地址成功"));
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
        // Proves the delete reached the stub server, not just the adapter.
        assertTrue(StubServer.addresses.isEmpty());
    }

    @Test
    public void presenterRulesRefuseEachBadField() {
        signIn();
        AddressManActivity.jumpTo(Robolectric.buildActivity(Activity.class).setup().get(), "添加地址", null);
        AddressManActivity add = next(AddressManActivity.class);
        // Each row holds name, phone, detail and the expected toast. An empty field, a ten-digit
        // phone and phones starting with 2, 11 or 12 each fail a different rule.
        String[][] cases = {{"", "13800000001", "北京", "收货人不能为空"}, {"张三", "", "北京", "收货人电话不能为空"},
                {"张三", "1380000000", "北京", "电话的位数不正确"}, {"张三", "23800000000", "北京", "电话的格式不正确"},
                {"张三", "11800000000", "北京", "电话的格式不正确"}, {"张三", "12800000000", "北京", "电话的格式不正确"},
                {"张三", "13800000001", "", "收货地址不能为空"}};
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2]);
            // Checked without waiting, so each rejection happens before any request is sent.
            assertEquals(c[3], toast());
        }
        // None of the rejected cases reached the server.
        assertTrue(StubServer.addresses.isEmpty());
        fill(add, "张三", "13800000001", "北京");
        waitForToast("添加地址成功");
        assertEquals(1, StubServer.addresses.size());
    }

    @Test
    public void adapterPicksOrManagesByHostScreen() {
        PostDollTest.address(signIn(), "张三", "13800000001", "北京市海淀区1号");
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class).setup().get();
        View row = row(picker.findViewById(R.id.recyclerView), 1, 0);
        // In pick mode a long click is not consumed and no dialog appears.
        assertFalse(row.performLongClick());
        assertNull(ShadowDialog.getLatestDialog());
        row.performClick();
        // Picking returns RESULT_OK with the chosen address as the "address" parcelable extra and
        // closes the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("张三", ((AddressModdle) shadowOf(picker).getResultIntent()
                .getParcelableExtra("address")).getName());
        assertTrue(picker.isFinishing());

        ActivityController<AddressActivity> screen = manage();
        row = row(screen.get().findViewById(R.id.recyclerView), 1, 0);
        row.performClick();
        // In manage mode a click opens the edit form instead of returning a result, and the list
        // stays open.
        assertEquals(AddressManActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(screen.get().isFinishing());
        assertTrue(row.performLongClick());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
