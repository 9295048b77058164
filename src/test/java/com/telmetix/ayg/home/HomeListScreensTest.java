/*
 * Drives several list screens under Robolectric, starting each with the extras its caller passes.
 * Each test waits for the lists to fill from the server, then taps rows and checks the toasts,
 * result intents and started activities. Tests on a user's own data call login first. The
 * message-centre test shows that server state persists across activity instances within one test.
 */
package com.telmetix.ayg.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list screens of home/, the topic and address lists among them, started as their callers start them.
 */
public class HomeListScreensTest extends AppTestCase {

    @Test
    public void searchShowsHotWordsAndFindsShopsByKeyword() throws Exception {
        // HomeFragment passes the current position as text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The position is put as String extras, not doubles, matching how the screen's caller
        // passes it.
        intent.putExtra("longitude", "120.1551");
        intent.putExtra("latitude", "30.2741");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        final RecyclerView hot = search.findViewById(R.id.hot_recyclerview);
        // The wait holds until the adapter exists and holds exactly three hot words; any other
        // count keeps it waiting.
        await(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == 3);
        assertEquals("连衣裙", text(measuredRow(hot, 0), R.id.item_hot_search));

        // A hot word fills the box and searches; "初见" matches one shop.
        click(measuredRow(hot, 2).findViewById(R.id.item_hot_search));
        // The result list has no id of its own and is found as the first child of the container
        // with id recyclerview.
        final RecyclerView shops = (RecyclerView) ((ViewGroup) search.findViewById(R.id.recyclerview)).getChildAt(0);
        await(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() == 1);
        // Tapping the third hot word copies its text into the search box before searching, so the
        // box and the single result come from the same word.
        assertEquals("初见", ((EditText) search.findViewById(R.id.et_content)).getText().toString());
        assertEquals("初见女装", text(measuredRow(shops, 0), R.id.tv_shop_name));

        click(measuredRow(shops, 0));
        // getNextStartedActivity consumes the recorded intent, so each call returns the next
        // intent started.
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));
    }

    @Test
    public void searchWithoutKeywordAsksForOne() {
        // Built without an intent or visible(), since only the empty-keyword toast is checked.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.search));
        assertEquals("请输入搜索内容", lastToast());
    }

    @Test
    public void circleSearchOpensTheResultsWithTheKeywords() {
        CircleSearchActivity search = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
        click(search.findViewById(R.id.search));
        assertEquals("请输入搜索内容", lastToast());

        ((EditText) search.findViewById(R.id.et_content)).setText("通勤");
        // Once the box has text, the same button starts SearchResultActivity and passes the text
        // as "keywords".
        click(search.findViewById(R.id.search));
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("通勤", results.getStringExtra("keywords"));
    }

    @Test
    public void messageCentreListsReadsAndDeletesMessages() throws Exception {
        // The messages belong to user 1, so login comes before the screen is built.
        login("token-user1", "1");
        MessageCenterActivity2 centre = Robolectric.buildActivity(MessageCenterActivity2.class).setup().visible().get();
        final RecyclerView list = centre.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = measuredRow(list, 0);
        assertEquals("订单已发货", text(first, R.id.message_describe));
        assertEquals(View.VISIBLE, first.findViewById(R.id.read_status).getVisibility());

        // Opening the unread message marks it read, here and on the server.
        click(first);
        // The row is measured again on each poll because the adapter rebinds it after the server
        // answers.
        await(() -> measuredRow(list, 0).findViewById(R.id.read_status).getVisibility() == View.GONE);
        // A second instance loads the list afresh, which shows the read flag was saved on the
        // server and not only in the first list's view.
        MessageCenterActivity2 again = Robolectric.buildActivity(MessageCenterActivity2.class).setup().visible().get();
        final RecyclerView list2 = again.findViewById(R.id.recyclerview);
        await(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, measuredRow(list2, 0).findViewById(R.id.read_status).getVisibility());

        // Its dialog deletes it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The check returns to the first screen's list. After the positive button, the success
        // toast shows and that list drops from two rows to one, leaving the other message first.
        await(() -> "删除成功".equals(lastToast()) && list.getAdapter().getItemCount() == 1);
        assertEquals("优惠券到账", text(measuredRow(list, 0), R.id.message_describe));
    }

    @Test
    public void topicPickerReturnsTheChosenTopic() throws Exception {
        // ReleaseActivity passes the post type and reads topic_name / topic_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
        // postType travels as a String extra.
        intent.putExtra("postType", "1");
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, intent).setup().visible().get();
        final RecyclerView list = topics.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("#通勤穿搭#", text(measuredRow(list, 0), R.id.topic_name));

        click(measuredRow(list, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(topics).getResultCode());
        Intent result = shadowOf(topics).getResultIntent();
        // The row shows the name wrapped in # marks, but the result carries it without them.
        assertEquals("通勤穿搭", result.getExtras().getString("topic_name"));
        assertEquals("1", result.getExtras().getString("topic_id"));
        // One tap sets RESULT_OK, fills the result and finishes the picker.
        assertTrue(topics.isFinishing());
    }

    @Test
    public void addressPickerReturnsIntIds() throws Exception {
        login("token-user1", "1");
        // TotalOrderEditActivity passes its position and reads the result with getExtras().getInt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddress2Activity.class);
        intent.putExtra("longitude", "120.1551");
        intent.putExtra("latitude", "30.2741");
        SelectAddress2Activity select = Robolectric.buildActivity(SelectAddress2Activity.class, intent).setup().visible().get();
        final RecyclerView list = select.findViewById(R.id.recyclerview_can);
        // User 1 has two usable addresses in recyclerview_can.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        View first = measuredRow(list, 0);
        click(first);
        Intent result = shadowOf(select).getResultIntent();
        // The row's address text contains spaces, and they are absent from the returned "address".
        assertEquals(text(first, R.id.address).replace(" ", ""), result.getExtras().getString("address"));
        assertTrue(result.getExtras().getString("userInfo").startsWith("收货人："));
        // addressId and userId are read with getInt, so the picker must put them as ints. A Bundle
        // read with the wrong type yields 0, which fails the > 0 check.
        assertTrue(result.getExtras().getInt("addressId") > 0);
        assertEquals(1, result.getExtras().getInt("userId"));

        click(select.findViewById(R.id.new_address));
        Intent add = shadowOf(select).getNextStartedActivity();
        // The add-address screen is matched by its class name string and receives state "new".
        assertEquals("com.telmetix.ayg.user.userCenter.AddAddress2Activity", add.getComponent().getClassName());
        assertEquals("new", add.getStringExtra("state"));
    }
}
