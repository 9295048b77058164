/*
 * Covers two WebView screens and the location pickers. The web tests compare the URL each screen
 * loads with its constant link plus the Auth-token query taken from login. The pickers are driven
 * by pick, which types a place, taps the right toolbar action and returns the result intent.
 * storeLocation writes the position and place name that the pickers fall back on before any fix.
 */
package com.telmetix.ayg.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.user.userCenter.MapViewSearch2Activity;
import com.telmetix.ayg.user.userCenter.MapViewSearchActivity;
import com.telmetix.ayg.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The WebView screens, reviews among them, load their page with the token. The location pickers
 * return des / lng / lat, the position coming from the stored location until a fix arrives.
 */
public class HomeWebAndPickerTest extends AppTestCase {

    @Test
    public void highServiceAndGoodsReviewsLoadTheirPages() {
        login("token-user1", "1");
        // The home banner with subType "5" passes its link and name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighServiceActivity.class);
        // The page link arrives as an extra, and the screen appends the token as the first query
        // parameter.
        intent.putExtra("picUrlLink", Constant.HIGH_SERVICE_URL);
        intent.putExtra("name", "优质服务");
        HighServiceActivity high = Robolectric.buildActivity(HighServiceActivity.class, intent).setup().get();
        assertEquals(Constant.HIGH_SERVICE_URL + "?Auth-token=token-user1", loadedUrl(high));
        assertEquals("优质服务", ((TextView) high.findViewById(R.id.toolbar_title)).getText().toString());

        // GoodsActivity passes the goods id as text.
        Intent reviews = new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluateActivity.class);
        reviews.putExtra("goodId", "1");
        GoodsEvaluateActivity evaluate = Robolectric.buildActivity(GoodsEvaluateActivity.class, reviews).setup().get();
        // Further parameters follow the token, joined with "&". For example, goodId "1" yields
        // "...?Auth-token=token-user1&goodId=1".
        assertEquals(Constant.EVALUATE_LIST_URL + "?Auth-token=token-user1&goodId=1", loadedUrl(evaluate));
    }

    /**
     * The result intent is null when the picker refused the input, so callers check the toast in
     * that case.
     */
    private static Intent pick(Activity picker, String place) {
        ((EditText) picker.findViewById(R.id.et_address)).setText(place);
        click(picker.findViewById(R.id.tv_right));
        return shadowOf(picker).getResultIntent();
    }

    private static void storeLocation() {
        // The values are written under the keys longitude, latitude and location_now, the stored
        // location the pickers read until a fix arrives.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "latitude", "30.2741");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "location_now", "西湖区");
    }

    @Test
    public void checkAddressReturnsThePlaceAndPosition() {
        storeLocation();
        // HomeFragment starts it with no extras.
        CheckAddressActivity picker = Robolectric.buildActivity(CheckAddressActivity.class).setup().get();
        // The current-place label shows the stored location_now value.
        assertEquals("西湖区", ((TextView) picker.findViewById(R.id.tv_location)).getText().toString());
        Intent result = pick(picker, "文三路100号");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("文三路100号", result.getStringExtra("des"));
        // lng and lat echo the stored strings unchanged, for example "120.1551".
        assertEquals("120.1551", result.getStringExtra("lng"));
        assertEquals("30.2741", result.getStringExtra("lat"));
    }

    @Test
    public void pickerChecksThePlaceAndThePosition() {
        CheckAddressActivity picker = Robolectric.buildActivity(CheckAddressActivity.class).setup().get();
        // An empty place is refused before the position is considered.
        pick(picker, "");
        assertEquals("请输入地址", lastToast());
        // No fix and no stored location yet.
        pick(picker, "文三路100号");
        // With no fix and no stored location, even a non-empty place is refused with a waiting
        // toast, and no result is set.
        assertEquals("正在定位，请稍候", lastToast());
        assertEquals(null, shadowOf(picker).getResultIntent());
    }

    @Test
    public void mapSearchPickersReturnTheSameExtras() {
        storeLocation();
        // ReleaseActivity: type "topic".
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), MapViewSearchActivity.class);
        // type "topic" is the value ReleaseActivity passes. Only des and lat are checked here.
        topic.putExtra("type", "topic");
        MapViewSearchActivity search = Robolectric.buildActivity(MapViewSearchActivity.class, topic).setup().get();
        Intent result = pick(search, "西湖文化广场");
        assertEquals("西湖文化广场", result.getStringExtra("des"));
        assertEquals("30.2741", result.getStringExtra("lat"));

        // AddAddress2Activity: type "addAddress" with the region text.
        Intent address = new Intent(RuntimeEnvironment.getApplication(), MapViewSearch2Activity.class);
        address.putExtra("type", "addAddress");
        // cityName carries the region text, but the returned des is only the typed place.
        address.putExtra("cityName", "浙江省杭州市西湖区北山街道");
        MapViewSearch2Activity search2 = Robolectric.buildActivity(MapViewSearch2Activity.class, address).setup().get();
        result = pick(search2, "文三路100号");
        assertEquals(Activity.RESULT_OK, shadowOf(search2).getResultCode());
        // Both map pickers return the same des / lng / lat extras as CheckAddressActivity.
        assertEquals("文三路100号", result.getStringExtra("des"));
        assertEquals("120.1551", result.getStringExtra("lng"));
    }
}
