/*
 * Exercises the weather column end to end against the fake portal from ServicesTesting.
 * openWeather opens it from the home menu, and forecast waits until the pager's current page is a
 * WeatherWhichCity fragment whose list has an adapter. The tests then read rows, press the
 * add-city, share and refresh buttons, and check what the portal was asked. Saved cities live in
 * WeatherDbManager, so helpers that write there must run before the column is opened, and the
 * tests treat the order from getMyCitys as the pager's page order.
 */
package com.eldero.android.base.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.ListsTesting;
import com.eldero.android.base.shebaoInfo.ServicesTesting;
import com.eldero.android.base.weather.activity.WeatherAddCity;
import com.eldero.android.base.weather.activity.WeatherWhichCity;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.zhhs.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends ServicesTesting {
	/**
	 * Set by openWeather or directly by a test; forecast reads the pager and fragments from it, so
	 * it must be assigned first.
	 */
	private WrapFragmentActivity home;

	/** The weather column from the home menu; the list of the city page shown, once it has the forecast. */
	private ListView openWeather() throws Exception {
		home = open("5", "天气", "");
		return forecast(0);
	}

	private ListView forecast(int page) throws Exception {
		// A one-element array lets the lambda passed to await store the list it finds, since a
		// captured local cannot be reassigned.
		ListView[] list = new ListView[1];
		await(() -> {
			int current = ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem();
			Fragment weather = home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
			for (Fragment f : weather.getChildFragmentManager().getFragments()) {
				// The child fragment list may hold null slots, so those map to a null city instead
				// of failing on getArguments.
				WeatherCityEntity city = f == null ? null : (WeatherCityEntity) f.getArguments().getSerializable("city");
				// A page matches only when it is a WeatherWhichCity with a view and its city id
				// equals the saved city at the pager's current index, so neighbouring pages kept
				// alive by the pager are skipped.
				if (f instanceof WeatherWhichCity && f.getView() != null && city.getCityid().equals(myCitys()[current])) {
					list[0] = (ListView) f.getView().findViewById(R.id.weather_list);
				}
			}
			// The poll is satisfied only once the list has an adapter and the pager sits on the
			// requested page; asking for page 1 while the pager shows page 0 keeps the condition
			// false.
			return list[0] != null && list[0].getAdapter() != null && current == page;
		});
		return list[0];
	}

	private static String[] myCitys() {
		// Reads the saved city ids in the database's order, which the tests compare with the pager
		// index.
		return new WeatherDbManager(RuntimeEnvironment.getApplication()).getMyCitys().stream().map(WeatherCityEntity::getCityid).toArray(String[]::new);
	}

	private static void saveAfterTheDefault(WeatherCityEntity city) {
		WeatherDbManager db = new WeatherDbManager(RuntimeEnvironment.getApplication());
		// The saved list is read before the insert; the tests then expect the default city on page
		// 0 and the inserted city on page 1.
		db.getMyCitys();
		db.insertCity2db(city);
	}

	private WeatherAddCity addCityScreen(ListView forecast) throws Exception {
		// Row 1 of the forecast list carries the add-city, share and refresh buttons, which the
		// other tests also press.
		forecast.getAdapter().getView(1, null, forecast).findViewById(R.id.addcity_btn).performClick();
		WeatherAddCity add = next(home, WeatherAddCity.class);
		// The add-city screen counts as ready once the portal has seen an area.do request, the
		// city list load that the tests then search and count.
		await(() -> portal.requests.stream().anyMatch(u -> u.contains("/area.do?")));
		return add;
	}

	@Test
	public void theDefaultCitysForecastIsShown() throws Exception {
		ListView forecast = openWeather();
		assertEquals("黄石天气", text(home.getWindow().getDecorView(), R.id.weather_title));
		assertEquals("25|黄石|晴|06月01日 08:00 发布|", row(forecast.getAdapter(), 0, forecast));
		assertEquals("周二|小雨|18~24℃|周三|阴|19~25℃|周四|多云|20~27℃|", row(forecast.getAdapter(), 2, forecast));
		assertTrue(row(forecast.getAdapter(), 3, forecast).startsWith("空气质量 |62|良|08:00发布|"));
		// The request is matched by its query parameters with contains, so their order in the URL
		// does not matter.
		assertTrue(portal.requests.stream().anyMatch(u -> u.contains("weather.do?siteId=1") && u.contains("citycode=101200601") && u.contains("resourceid=90")));
		// the white current conditions stand on the background picture
		ListsTesting.layout(home);
		// getLocationInWindow puts row 0's top in row[1]; adding the row's height gives its bottom
		// edge, which the background image's height must reach.
		int[] row = new int[2];
		forecast.getChildAt(0).getLocationInWindow(row);
		assertTrue(((ImageSwitcher) home.findViewById(R.id.weather_bg)).getCurrentView().getHeight() >= row[1] + forecast.getChildAt(0).getHeight());
	}

	@Test
	public void openedWithoutArgumentsAsTheMenusDoItShowsTheForecastAndBackCloses() throws Exception {
		// Started by intent with only a type extra, as the menus do, instead of through open; each
		// forecast(0) call polls again on this activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("type", 6);
		home = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		assertEquals("25|黄石|晴|06月01日 08:00 发布|", row(forecast(0).getAdapter(), 0, forecast(0)));
		home.findViewById(R.id.weather_backbtn).performClick();
		// The back button finishes the hosting activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void sharingSendsTheCurrentWeather() throws Exception {
		ListView forecast = openWeather();
		forecast.getAdapter().getView(1, null, forecast).findViewById(R.id.share_btn).performClick();
		// The share text is assembled from the current conditions and the air index; no share
		// service is available under the test, so the text ends up in a toast.
		assertEquals("分享服务不可用，未分享：黄石今天晴，当前温度25℃，东风3级，PM2.5值35，空气质量良。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReplyWithoutAirDataSharesTheRest() throws Exception {
		// Removing airindex from the stored reply drops only the air-quality ending from the share
		// text; the rest is still built.
		portal.store.find("weather", "citycode", "101200601").remove("airindex");
		ListView forecast = openWeather();
		forecast.getAdapter().getView(1, null, forecast).findViewById(R.id.share_btn).performClick();
		assertEquals("分享服务不可用，未分享：黄石今天晴，当前温度25℃，东风3级，PM2.5值35，", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyAirIndexLeavesTheBarAtZero() throws Exception {
		// An empty index string must leave the air row's SeekBar at 0 rather than failing to
		// parse.
		portal.store.find("weather", "citycode", "101200601").getJSONObject("airindex").put("index", "");
		ListView forecast = openWeather();
		View air = forecast.getAdapter().getView(3, null, forecast);
		assertEquals(0, ((SeekBar) air.findViewById(R.id.progress_bar1)).getProgress());
	}

	@Test
	public void aCityAddedFromTheListGetsItsOwnPage() throws Exception {
		WeatherAddCity add = addCityScreen(openWeather());
		((EditText) add.findViewById(R.id.search_et)).setText("wh");
		ListView cities = (ListView) add.findViewById(R.id.city_list);
		// Typing "wh" filters the city list to exactly one match, and clicking it adds that city
		// to the grid of saved cities and a second pager page.
		await(() -> cities.getAdapter().getCount() == 1);
		assertEquals("武汉|", row(cities.getAdapter(), 0, cities));
		cities.performItemClick(null, 0, 0);
		GridView mine = (GridView) add.findViewById(R.id.city_grid);
		await(() -> mine.getAdapter().getCount() == 2);
		assertEquals("武汉|删除|", texts(mine.getAdapter().getView(1, null, mine)));
		assertEquals(2, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void savedCitiesArePickedAndRemoved() throws Exception {
		WeatherCityEntity wuhan = new WeatherCityEntity();
		wuhan.setCityid("101200101");
		wuhan.setCityName("武汉");
		saveAfterTheDefault(wuhan);
		WeatherAddCity add = addCityScreen(openWeather());
		GridView mine = (GridView) add.findViewById(R.id.city_grid);
		// Grid position 1 is the inserted city; picking it moves the pager to page 1, and the
		// title follows.
		mine.performItemClick(null, 1, 1);
		// Only the first three characters are compared: the second city's current temperature and
		// the separator after it.
		assertEquals("27|", row(forecast(1).getAdapter(), 0, forecast(1)).substring(0, 3));
		assertEquals("武汉天气", text(home.getWindow().getDecorView(), R.id.weather_title));

		add = addCityScreen(forecast(1));
		mine = (GridView) add.findViewById(R.id.city_grid);
		// Deleting the city at grid position 1 leaves one pager page and returns the title to the
		// default city.
		mine.getAdapter().getView(1, null, mine).findViewById(R.id.city_delete).performClick();
		GridView grid = mine;
		await(() -> grid.getAdapter().getCount() == 1);
		assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("黄石天气", text(home.getWindow().getDecorView(), R.id.weather_title));
		// removing the last one brings the default city back
		mine.getAdapter().getView(0, null, mine).findViewById(R.id.city_delete).performClick();
		// The grid count is already 1 before this delete, so the real check is the saved list read
		// afterwards, which must again start with the default city id.
		await(() -> grid.getAdapter().getCount() == 1);
		assertEquals("101200601", myCitys()[0]);
	}

	@Test
	public void aCityWithoutWeatherAnUnchangedCityListAndNoNetwork() throws Exception {
		WeatherCityEntity daye = new WeatherCityEntity();
		daye.setCityid("101200602");
		daye.setCityName("大冶");
		// A second saved city for which no weather is expected to come back.
		saveAfterTheDefault(daye);
		ListView forecast = openWeather();
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		awaitToast("未获取到大冶的天气");

		addCityScreen(forecast);
		// Each opening of the add-city screen brings the local city table in line with the
		// portal's list: three rows first, then two once the portal drops one city.
		await(() -> new WeatherDbManager(RuntimeEnvironment.getApplication()).getCitys().size() == 3);
		portal.store.remove("weather_city", "cityid", "101200602");
		addCityScreen(forecast);
		await(() -> new WeatherDbManager(RuntimeEnvironment.getApplication()).getCitys().size() == 2);

		// With the network off, refresh on row 1 reports that no weather was received for the
		// default city rather than showing a network message.
		offline();
		forecast.getAdapter().getView(1, null, forecast).findViewById(R.id.refresh_btn).performClick();
		awaitToast("未获取到黄石的天气");
	}
}
