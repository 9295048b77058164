/*
 * Drives the wear-circle screens from MainActivity by taps, checking list rows, toasts and what
 * the server stores afterwards. Each test seeds data through WearApi calls wrapped in reply, logs
 * a user in, opens screens and waits with await until the UI matches. Static helpers keep the taps
 * short: shownCount, scrolledRow and contents read RecyclerView rows after a forced layout, pull
 * fakes a drag on a list's parent, and popup, confirm, tapInDialog and sendComment act on the
 * newest popup window or dialog. Screens opened for a result, such as the release screen and the
 * pickers, get their results passed back by hand with receiveResult.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.MoreCommentActivity;
import com.telmetix.ayg.home.ReleaseActivity;
import com.telmetix.ayg.home.ThreadDetailActivity;
import com.telmetix.ayg.home.TopicActivity;
import com.telmetix.ayg.user.userCenter.MapViewSearchActivity;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * The wear-circle feed (tabs, sorts, refresh, paging), acting on a thread from the feed, posting a
 * thread with images, a thread's detail with its comments, and all replies to a comment, run from MainActivity by
 * taps against the replacement server.
 */
public class WearCircleJobsTest extends AppTestCase {

    // ---- helpers ----

    static JSONObject thread(String token, int id) throws Exception {
        // Reads one thread back as the given user and unwraps its data object, so tests can check
        // praise, score and follow state on the server as well as in the UI.
        return reply(cb -> WearApi.getThreadInfo(99, token, id, cb)).getJSONObject("data");
    }

    /** Posts a daily thread as the given user, without place. */
    static void post(String token, String content) throws Exception {
        // The body has the content and a one-entry picture list; no position field is put, so the
        // thread has no place.
        JSONObject body = new JSONObject().put("content", content).put("picList", new JSONArray().put("http://www.shop.example/img/t1.png"));
        // The response is dropped; reply hands it back synchronously, so the post is done before
        // the caller goes on.
        reply(cb -> WearApi.submitNote(99, activity(), token, body, cb));
    }

    /** The rows of a RecyclerView's adapter, 0 while the list is hidden. */
    static int shownCount(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        // A list that is not VISIBLE counts as empty even if its adapter still holds rows, and so
        // does a list with no adapter yet; the empty focus feed test relies on this.
        return list.getVisibility() != View.VISIBLE || adapter == null ? 0 : adapter.getItemCount();
    }

    static void layout(View root) {
        // Measures at exactly 1080 px wide and up to 40000 px tall, then lays out at the measured
        // height, so the RecyclerView binds rows and findViewByPosition can see them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** Row i of the list, scrolled to, with the list alone laid out. */
    static View scrolledRow(View list, int i) {
        ((RecyclerView) list).scrollToPosition(i);
        // scrollToPosition alone only records the target; this layout pass is what binds the row,
        // and without it the lookup below finds nothing.
        layout(list);
        // Gives null when position i was not laid out, for example past the adapter's end.
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(i);
    }

    /** The content (with "#topic#") of each thread in the list. */
    static List<String> contents(View list) {
        List<String> texts = new ArrayList<>();
        // shownCount is read again on each loop, and each row is scrolled to and bound in turn, so
        // rows beyond the first layout are still read.
        for (int i = 0; i < shownCount(list); i++) {
            texts.add(text(scrolledRow(list, i), R.id.thread_content));
        }
        return texts;
    }

    /** A finger pull on the list's refresh layout: down (dy > 0) at the top refreshes, up (dy < 0) at the end loads more. */
    static void pull(View list, float dy) {
        // Only a RecyclerView is scrolled first; a ListView, as in the reply screen, is pulled
        // where it stands. dy > 0 goes to row 0, otherwise to the last row.
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(dy > 0 ? 0 : shownCount(list) - 1);
        }
        View root = list.getRootView();
        // The whole window is laid out at 1080 x 1920 so the refresh layout has real bounds when
        // it gets the touch events.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // The refresh layout is taken to be the list's direct parent.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at (500, 1000), a move by dy and an up at the moved point, all with one timestamp;
        // with dy = -400 the finger ends at y = 600, an upward drag that asks for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 1000 + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 1000 + dy, 0));
        // Lets the work started by the gesture settle before the caller checks the list.
        idle();
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails unless the most recent popup window is still showing, so one that was opened and
        // dismissed is not read by mistake.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Confirms the app's own "pop_user" dialog with its message. */
    static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked before tapping, so a wrong dialog fails here instead of being
        // confirmed.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        click(dialog.findViewById(R.id.btn_sure));
    }

    /** Taps the button with this text in the latest dialog. */
    static void tapInDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Breadth-first walk of the dialog's views from the decor view: views are taken from the
        // front and children appended, and the first TextView whose text equals the label exactly
        // is tapped; a Button counts, being a TextView.
        List<View> todo = new ArrayList<>();
        todo.add(dialog.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
                click(view);
                return;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    todo.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        // Reached only when no view in the whole tree matched the label.
        throw new AssertionError("no " + label);
    }

    /** Types into the comment popup and sends it. */
    static void sendComment(String content) {
        // Uses the latest popup, so the comment popup must be the newest one shown; setText
        // replaces any earlier text.
        View pop = popup();
        ((EditText) pop.findViewById(R.id.comment_content_et)).setText(content);
        click(pop.findViewById(R.id.send_comment));
    }

    static MainActivity circleTab(int threads) throws Exception {
        // setup runs create, start and resume, and visible attaches the window so that clicks and
        // layout work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.tab_circle));
        // The caller must pass the exact row count the first load of the circle tab shows, or the
        // wait does not succeed.
        await(() -> shownCount(main.findViewById(R.id.thread_lv)) == threads);
        return main;
    }

    @Test
    public void feedByTabAndSortWithRefreshAndPaging() throws Exception {
        // Ten new daily threads from user 2 fill the first page.
        for (int i = 1; i <= 10; i++) {
            post("token-user2", "日常" + i);
        }
        login("token-user1", "1");
        // Written before circleTab builds MainActivity, so the position is already stored when the
        // feed loads.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "current_longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "current_latitude", "30.2741");
        MainActivity main = circleTab(10);
        View list = main.findViewById(R.id.thread_lv);
        // The last of the ten posts heads the feed, so the newest comes first.
        assertEquals("日常10", contents(list).get(0));

        // recommend, everyday: 12 threads, 10 a page; a pull-up loads the rest, another finds no more
        pull(list, -400);
        await(() -> shownCount(list) == 12);
        assertEquals("今天的通勤穿搭#通勤穿搭#", contents(list).get(11));
        // This count is checked without a wait, so it only shows that no rows had been added by
        // the time pull returned.
        pull(list, -400);
        assertEquals(12, shownCount(list));

        // city tab near the stored position: the daily threads posted there (not the new ones), then the outfit one
        click(main.findViewById(R.id.city_lay));
        await(() -> shownCount(list) == 2);
        assertEquals("[初见女装夏季新品到店, 今天的通勤穿搭#通勤穿搭#]", contents(list).toString());
        // Changing the sort inside the city tab changes the rows in place: 2, then 1 for the
        // fashion sort, then 2 again.
        click(main.findViewById(R.id.fashion_btn));
        await(() -> shownCount(list) == 1);
        assertEquals("工装夹克+牛仔裤，打几分？#春装#", contents(list).get(0));
        click(main.findViewById(R.id.everyday_btn));
        await(() -> shownCount(list) == 2);

        // focus tab: user 1 follows user 2 and shop 1; a refresh shows a thread posted meanwhile
        click(main.findViewById(R.id.focus_lay));
        await(() -> shownCount(list) == 10);
        // Posted after the focus feed has loaded, so it can only show up through the refresh pull.
        post("token-user2", "刚发的");
        pull(list, 400);
        await(() -> "刚发的".equals(contents(list).get(0)));
    }

    @Test
    public void emptyFocusFeedShowsItsImage() throws Exception {
        // User 3's focus feed is expected to be empty, so the list goes GONE and the empty image
        // shows.
        login("token-user3", "3");
        MainActivity main = circleTab(2);
        click(main.findViewById(R.id.focus_lay));
        await(() -> main.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.thread_lv).getVisibility());
    }

    @Test
    public void praiseScoreShieldShareAndOpenFromTheFeed() throws Exception {
        login("token-user1", "1");
        MainActivity main = circleTab(2);
        View list = main.findViewById(R.id.thread_lv);

        // praise the shop's thread, then take it back
        click(scrolledRow(list, 0).findViewById(R.id.zan_lay));
        await(() -> "点赞成功".equals(lastToast()));
        // Row 0 of this feed is thread 3, so the row's count and the server's isPraise must agree.
        assertEquals("1", text(scrolledRow(list, 0), R.id.tv_zan_num));
        assertEquals(1, thread("token-user1", 3).getInt("isPraise"));
        // Over two seconds of real time pass between the two taps on the praise button; the second
        // tap is expected to undo the praise.
        SystemClock.sleep(2100);
        click(scrolledRow(list, 0).findViewById(R.id.zan_lay));
        await(() -> "取消点赞成功".equals(lastToast()));
        assertEquals("0", text(scrolledRow(list, 0), R.id.tv_zan_num));
        assertEquals(0, thread("token-user1", 3).getInt("praiseNum"));

        // share: the board offers the apps, which are not installed here
        click(scrolledRow(list, 0).findViewById(R.id.share_lay));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // clickOnItem(0) picks the first entry of the share board's list; the expected toast names
        // that platform together with the failure text.
        shadowOf(board).clickOnItem(0);
        idle();
        assertEquals("WEIXIN 分享失败啦", lastToast());

        // author and content open the profile and the detail
        click(scrolledRow(list, 0).findViewById(R.id.user_head));
        Intent profile = started(main, UserCenterActivity2.class);
        // The profile intent carries userId and type as strings, both 1 here.
        assertEquals("1", profile.getStringExtra("userId"));
        assertEquals("1", profile.getStringExtra("type"));
        click(scrolledRow(list, 1).findViewById(R.id.thread_content));
        // Row 1 is thread 1, whose id the detail intent carries as an int extra.
        assertEquals(1, started(main, ThreadDetailActivity.class).getIntExtra("threadId", 0));

        // score the outfit thread: seek bar, confirm
        click(main.findViewById(R.id.fashion_btn));
        await(() -> shownCount(list) == 1);
        click(scrolledRow(list, 0).findViewById(R.id.iv_score));
        View pop = popup();
        ((SeekBar) pop.findViewById(R.id.score_seek_bar)).setProgress(80);
        click(pop.findViewById(R.id.score_submit));
        confirm("是否提交评分？");
        await(() -> "评分提交成功".equals(lastToast()));
        assertEquals("1", text(scrolledRow(list, 0), R.id.tv_score_num));
        assertEquals(80, thread("token-user1", 2).getInt("score"));
        click(scrolledRow(list, 0).findViewById(R.id.iv_score));
        // On a second opening the submit button is disabled, since this user has already scored
        // the thread.
        assertFalse(popup().findViewById(R.id.score_submit).isEnabled());

        // shield the author by a long press on the picture; the feed reloads without them
        click(main.findViewById(R.id.everyday_btn));
        await(() -> shownCount(list) == 2);
        // The long press on the picture shows the shield option in the row; after the dialog's
        // confirm button, the feed drops from 2 rows to 1.
        scrolledRow(list, 0).findViewById(R.id.thread_pic).performLongClick();
        click(scrolledRow(list, 0).findViewById(R.id.tv_shield));
        tapInDialog("确定");
        await(() -> shownCount(list) == 1);
        assertEquals("屏蔽成功", lastToast());
        assertEquals("[今天的通勤穿搭#通勤穿搭#]", contents(list).toString());
    }

    private static File picture(String name, int size) throws Exception {
        // Writes size zero bytes into the public pictures folder, creating the folder if needed;
        // the bytes are no real image, and size 0 leaves an empty file.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The release screen opened from the feed's post popup ("fashion" or "daily"). */
    private static ReleaseActivity release(MainActivity main, int choice) {
        // The chosen item of the post popup starts ReleaseActivity for a result; that intent is
        // checked and then used to open the screen, so its extras reach it.
        click(main.findViewById(R.id.send_thread));
        click(popup().findViewById(choice));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ReleaseActivity.class.getName(), intent.getComponent().getClassName());
        return open(ReleaseActivity.class, intent);
    }

    /** Picks pictures 0..n-1 of the pictures folder in the photo picker opened by the camera tile. */
    private static void pickPictures(ReleaseActivity release, int n) {
        // The last child of the picture grid is taken as the camera tile; lastChild lays the grid
        // out first so the children exist.
        click(lastChild(release.findViewById(R.id.fabu_rv)));
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = open(PhotoPickerActivity.class, pick);
        ListView files = findList(picker.getWindow().getDecorView());
        for (int i = 0; i < n; i++) {
            // Item clicks at positions 0 to n-1 select entries in the picker list's order.
            files.performItemClick(null, i, i);
        }
        // The bar is taken as the first child of the list's parent, and its second child is tapped
        // to finish the pick.
        ViewGroup bar = (ViewGroup) ((ViewGroup) files.getParent()).getChildAt(0);
        click(bar.getChildAt(1));
        // The picker's result is passed to the release screen by hand, paired with the intent that
        // started the picker.
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    private static View lastChild(View group) {
        layout(group);
        // On a group with no children the index is -1, and getChildAt returns null.
        return ((ViewGroup) group).getChildAt(((ViewGroup) group).getChildCount() - 1);
    }

    private static ListView findList(View view) {
        // Depth-first search in child order that returns the first ListView met, or null when the
        // tree has none; a ListView's own children are not searched.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void postDailyThreadWithTextTopicPlaceAndImages() throws Exception {
        // Two files, of 200 and 300 bytes, so the picker has two entries to pick.
        picture("a.png", 200);
        picture("b.jpg", 300);
        login("token-user1", "1");
        // These keys differ from the current_longitude and current_latitude keys the feed test
        // writes.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "latitude", "30.2741");
        MainActivity main = circleTab(2);
        ReleaseActivity release = release(main, R.id.day_post);

        // text: spaces are filtered out as they are typed, the counter follows
        EditText content = release.findViewById(R.id.et_content);
        // Characters go in one at a time so the space is typed like the rest; the counter then
        // reads 5 of 500 for the five characters kept.
        for (char c : "新衣服 到了".toCharArray()) {
            content.append(String.valueOf(c));
        }
        assertEquals("新衣服到了", content.getText().toString());
        assertEquals("5/500", text(release.getWindow().getDecorView(), R.id.tv_num_limit));

        // topic from the topic list
        click(release.findViewById(R.id.select_topic));
        Intent topicIntent = shadowOf(release).getNextStartedActivityForResult().intent;
        TopicActivity topics = open(TopicActivity.class, topicIntent);
        RecyclerView topicList = topics.findViewById(R.id.recyclerview);
        // The topic list loads asynchronously; once it holds 2 topics it is laid out and child 1
        // is tapped, and its name comes back in hashes.
        await(() -> topicList.getAdapter() != null && topicList.getAdapter().getItemCount() == 2);
        layout(topicList);
        click(topicList.getChildAt(1));
        shadowOf(release).receiveResult(topicIntent, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        assertEquals("#春装#", text(release.getWindow().getDecorView(), R.id.tv_topic));

        // place from the map search
        click(release.findViewById(R.id.address_select));
        Intent placeIntent = shadowOf(release).getNextStartedActivityForResult().intent;
        // The place search is opened with the type extra topic.
        assertEquals("topic", placeIntent.getStringExtra("type"));
        MapViewSearchActivity map = open(MapViewSearchActivity.class, placeIntent);
        ((EditText) map.findViewById(R.id.et_address)).setText("西湖文化广场");
        click(map.findViewById(R.id.tv_right));
        shadowOf(release).receiveResult(placeIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("西湖文化广场", text(release.getWindow().getDecorView(), R.id.location_address));

        // two pictures from the picker
        pickPictures(release, 2);
        // Two pictures plus the camera tile make 3 adapter items.
        assertEquals(3, ((RecyclerView) release.findViewById(R.id.fabu_rv)).getAdapter().getItemCount());

        // publish: images uploaded, thread posted, the feed reloads with it on top
        click(release.findViewById(R.id.tv_right));
        await(release::isFinishing);
        assertEquals("发布成功", lastToast());
        // Publishing finishes the screen with result code 1; the test hands that result to
        // MainActivity, which then shows 3 rows.
        assertEquals(1, shadowOf(release).getResultCode());
        shadowOf(main).receiveResult(release.getIntent(), 1, shadowOf(release).getResultIntent());
        View list = main.findViewById(R.id.thread_lv);
        await(() -> shownCount(list) == 3);
        assertEquals("新衣服到了#春装#", contents(list).get(0));
        // The first entry of the recommend list as user 1 is the new thread, checked for its
        // place, its two pictures and its author.
        JSONObject posted = reply(cb -> WearApi.getRecommendThread(99, "token-user1", -1, 10, 1, "1", cb))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("西湖文化广场", posted.getString("position"));
        assertEquals(2, posted.getJSONArray("pics").length());
        assertEquals(1, posted.getInt("userId"));
    }

    @Test
    public void publishWithoutImagesAsksForThem() throws Exception {
        login("token-user1", "1");
        ReleaseActivity release = release(circleTab(2), R.id.fashion_post);
        // With no picture picked, publishing stops at once with the toast, checked without
        // waiting.
        click(release.findViewById(R.id.tv_right));
        assertEquals("请先上传图片", lastToast());
    }

    @Test
    public void emptyImageFileIsRefused() throws Exception {
        // A zero-byte file is picked, and publishing refuses it.
        picture("broken.png", 0);
        login("token-user1", "1");
        ReleaseActivity release = release(circleTab(2), R.id.fashion_post);
        pickPictures(release, 1);
        click(release.findViewById(R.id.tv_right));
        assertEquals("所选图片损坏，无法上传", lastToast());
    }

    /** The detail of thread i of the feed, opened by tapping its content. */
    private static ThreadDetailActivity detail(MainActivity main, int i) throws Exception {
        click(scrolledRow(main.findViewById(R.id.thread_lv), i).findViewById(R.id.thread_content));
        ThreadDetailActivity detail = open(ThreadDetailActivity.class, started(main, ThreadDetailActivity.class));
        // Waits until the detail shows the thread's content, so callers get a loaded thread.
        await(() -> !text(detail.getWindow().getDecorView(), R.id.thread_content).isEmpty());
        return detail;
    }

    private static ListView comments(Activity detail) {
        return detail.findViewById(R.id.comments_lv);
    }

    private static int commentCount(Activity detail) {
        // 0 while the comment list has no adapter yet.
        return comments(detail).getAdapter() == null ? 0 : comments(detail).getAdapter().getCount();
    }

    private static View comment(Activity detail, int i) {
        // Each call asks the adapter for a new row view instead of reading one on screen, so tests
        // fetch the row again after each change.
        return comments(detail).getAdapter().getView(i, null, comments(detail));
    }

    @Test
    public void commentReplyDeleteFollowAndScoreOnAThread() throws Exception {
        login("token-user1", "1");
        MainActivity main = circleTab(2);
        click(main.findViewById(R.id.fashion_btn));
        await(() -> shownCount(main.findViewById(R.id.thread_lv)) == 1);
        ThreadDetailActivity detail = detail(main, 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("阿杰", text(screen, R.id.user_name));
        assertEquals("工装夹克+牛仔裤，打几分？#春装#", text(screen, R.id.thread_content));

        // comment on the thread
        click(detail.findViewById(R.id.comment_btn));
        sendComment("很帅");
        // Waits for both the new comment row and the counter, which can update at different times.
        await(() -> commentCount(detail) == 1 && "1".equals(text(screen, R.id.comments_num)));
        assertEquals("评论成功", lastToast());
        assertEquals("1", text(screen, R.id.comments_num));

        // reply to that comment, then delete the reply
        click(comment(detail, 0).findViewById(R.id.comment_content));
        sendComment("谢谢夸奖");
        // The reply list inside comment row 0 gets an adapter once a reply exists.
        await(() -> ((ListView) comment(detail, 0).findViewById(R.id.child_comment_lv)).getAdapter() != null);
        ListView childList = comment(detail, 0).findViewById(R.id.child_comment_lv);
        View reply = childList.getAdapter().getView(0, null, childList);
        assertEquals("小安 回复:小安: 谢谢夸奖", text(reply, R.id.child_comment_tv));
        click(reply.findViewById(R.id.comment_delete));
        confirm("删除后不可恢复，是否删除该评论？");
        // After the reply is deleted the counter still reads 1, since the top-level comment
        // remains.
        await(() -> "删除成功".equals(lastToast()) && text(screen, R.id.comments_num).equals("1"));

        // unfollow, then follow the author again
        click(detail.findViewById(R.id.iv_focus));
        await(() -> "取消关注成功".equals(lastToast()));
        click(detail.findViewById(R.id.iv_focus));
        await(() -> "关注成功".equals(lastToast()));
        assertEquals(1, thread("token-user1", 2).getInt("isFollow"));

        // score through the popup and its confirmation
        click(detail.findViewById(R.id.score_tv));
        View pop = popup();
        ((SeekBar) pop.findViewById(R.id.score_seek_bar)).setProgress(90);
        click(pop.findViewById(R.id.score_submit));
        confirm("是否提交评分？");
        await(() -> "1".equals(text(screen, R.id.score_num)));
        assertEquals(90, thread("token-user1", 2).getInt("score"));
        click(detail.findViewById(R.id.score_tv));
        assertFalse(popup().findViewById(R.id.score_submit).isEnabled());

        // the author's head opens the profile
        click(detail.findViewById(R.id.user_head));
        // Thread 2's author is user 2.
        assertEquals("2", started(detail, UserCenterActivity2.class).getStringExtra("userId"));
    }

    @Test
    public void praiseFromTheDetail() throws Exception {
        login("token-user1", "1");
        ThreadDetailActivity detail = detail(circleTab(2), 0);
        // Two taps on praise raise and then lower the count, with no pause between them.
        click(detail.findViewById(R.id.zan_tv));
        await(() -> "1".equals(text(detail.getWindow().getDecorView(), R.id.zan_num)));
        assertEquals("点赞成功", lastToast());
        click(detail.findViewById(R.id.zan_tv));
        await(() -> "0".equals(text(detail.getWindow().getDecorView(), R.id.zan_num)));
    }

    @Test
    public void blankCommentAsksForText() throws Exception {
        login("token-user1", "1");
        ThreadDetailActivity detail = detail(circleTab(2), 1);
        click(detail.findViewById(R.id.comment_btn));
        // Two spaces count as blank; the toast is checked right away.
        sendComment("  ");
        assertEquals("请输入评论内容", lastToast());
    }

    @Test
    public void aThreadThatIsGoneSaysSoAndItsCommentAndPosterTapsDoNothing() throws Exception {
        login("token-user1", "1");
        // Thread 999 is expected not to exist; after the toast, the comment and head taps start
        // nothing and the screen stays open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class).putExtra("threadId", 999);
        ThreadDetailActivity detail = open(ThreadDetailActivity.class, intent);
        await(() -> "作品不存在".equals(lastToast()));
        click(detail.findViewById(R.id.comment_btn));
        click(detail.findViewById(R.id.user_head));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    private static MoreCommentActivity moreReplies() throws Exception {
        // Before login, user 3 adds two replies under comment 1 of thread 1 through the API; with
        // the reply already stored, the reply screen counts three.
        for (String content : new String[]{"在哪买的", "同问"}) {
            JSONObject body = new JSONObject().put("wearerId", "1").put("parentId", "1").put("toUserId", "2").put("content", content);
            reply(cb -> WearApi.addComment(99, "token-user3", body, cb));
        }
        login("token-user1", "1");
        ThreadDetailActivity detail = detail(circleTab(2), 1);
        await(() -> commentCount(detail) == 1);
        // The more-replies link shows on comment row 0, and its intent carries commentId 1.
        View more = comment(detail, 0).findViewById(R.id.go_more_comment);
        assertEquals(View.VISIBLE, more.getVisibility());
        click(more);
        Intent intent = started(detail, MoreCommentActivity.class);
        assertEquals(1, intent.getIntExtra("commentId", 0));
        MoreCommentActivity replies = open(MoreCommentActivity.class, intent);
        await(() -> "3条回复".equals(text(replies.getWindow().getDecorView(), R.id.comments_num)));
        return replies;
    }

    private static View replyRow(MoreCommentActivity replies, int i) {
        // Row i is built fresh from the reply list's adapter.
        ListView list = replies.findViewById(R.id.comment_lv);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void allRepliesToACommentAnswerAndDelete() throws Exception {
        MoreCommentActivity replies = moreReplies();
        View screen = replies.getWindow().getDecorView();
        assertEquals("初见店长 回复:阿杰: 同问", text(replyRow(replies, 2), R.id.child_comment_tv));

        // Tapping a reply row opens the comment popup aimed at that reply's author; the new reply
        // becomes row 3.
        click(replyRow(replies, 2));
        sendComment("西湖店有");
        await(() -> "4条回复".equals(text(screen, R.id.comments_num)));
        assertEquals("小安 回复:初见店长: 西湖店有", text(replyRow(replies, 3), R.id.child_comment_tv));

        click(replyRow(replies, 3).findViewById(R.id.comment_delete));
        confirm("删除后不可恢复，是否删除该评论？");
        await(() -> "3条回复".equals(text(screen, R.id.comments_num)));
        // The server's total is back to 3 after the delete.
        assertEquals(3, reply(cb -> WearApi.getCommentComments(99, "token-user1", 1, 1, 10, cb)).getJSONObject("data").getInt("total"));
    }

    @Test
    public void allRepliesToACommentLoadAPageAtATime() throws Exception {
        // Eleven replies plus the one already stored make 12; the first load shows 10, and a
        // pull-up on the reply ListView brings in the last 2.
        for (int i = 1; i <= 11; i++) {
            JSONObject body = new JSONObject().put("wearerId", "1").put("parentId", "1").put("toUserId", "2").put("content", "第" + i + "条");
            reply(cb -> WearApi.addComment(99, "token-user3", body, cb));
        }
        login("token-user1", "1");
        // Opened directly by intent with threadId and commentId, without going through the feed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreCommentActivity.class).putExtra("threadId", 1).putExtra("commentId", 1);
        MoreCommentActivity replies = open(MoreCommentActivity.class, intent);
        View screen = replies.getWindow().getDecorView();
        await(() -> "10条回复".equals(text(screen, R.id.comments_num)));
        pull(replies.findViewById(R.id.comment_lv), -400);
        await(() -> "12条回复".equals(text(screen, R.id.comments_num)));
        // Row 11 is the eleventh reply added, so replies are listed oldest first.
        assertEquals("初见店长 回复:阿杰: 第11条", text(replyRow(replies, 11), R.id.child_comment_tv));
    }

    @Test
    public void blankReplyAsksForText() throws Exception {
        MoreCommentActivity replies = moreReplies();
        // An empty reply is refused the same way as a blank comment.
        click(replyRow(replies, 0));
        sendComment("");
        assertEquals("请输入评论内容", lastToast());
    }
}
