/*
 * Feeds TrainVolleyTools hand-made search answers and records each row it delivers as code, seat,
 * price and count. Each answer first posts a request under the tag rule and cancels it, then
 * passes the JSON to onDataChanged directly. Rows therefore come only from the prepared trains,
 * whose START placeholder becomes a departure time the given minutes from now.
 */
package com.example.quarilin.VolleyTools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.quarilin.AppHost;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.InterfaceTool.TrainDataInter;
import com.example.quarilin.Whither.MainApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainVolleyToolsTest {

	private final List<String> rows = new ArrayList<>();
	private TrainVolleyTools tools;

	@Test
	public void trainsLeavingWithin30MinutesAreDroppedAndEachShowsItsCheapestOpenClass() throws Exception {
		AppHost.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		tools = new TrainVolleyTools(activity, activity);
		tools.setOnNetWorkData(new TrainDataInter() {
			@Override
			public void getNetWorkData(List<HashMap<String, Object>> list, boolean changed) {
				for (HashMap<String, Object> row : list) {
					rows.add(row.get("trainCode") + " " + row.get("seat") + " " + row.get("price") + " " + row.get("sheet"));
				}
			}

			@Override
			public void getPassengerMessage(TicketInformation information) {
			}
		});
		// the class with the lowest fare among those with seats left; none open gives price "0"
		answer(29, null, train("A", "rz1yp=20,rz1pj=933"));
		// A leaves in 29 minutes and is dropped. B's cheapest fare, second class at 553, has 0
		// seats, and business at 1748 costs more than first class at 933 with 20 left, so B shows
		// first class.
		answer(32, null, train("B", "swyp=5,swpj=1748,rz2yp=0,rz2pj=553,rz1yp=20,rz1pj=933"));
		assertEquals(Arrays.asList("B 一等座 ¥933 20张"), rows);
		rows.clear();
		String trains = train("C", "yzyp=0,wzyp=60,yzpj=177.5,ywyp=8,ywxpj=325.5") + ","
				+ train("D", "rwyp=6,rwxpj=476.5,rwspj=455.5,gwyp=4,gwxpj=960") + "," + train("E", "rz2yp=0,rz2pj=553");
		// a new answer replaces the trains of the one before; standing tickets (at the hard-seat fare) only for ordinary trains
		answer(24 * 60, "1", trains);
		// With type 1, C shows standing at the hard-seat fare of 177.5, cheaper than hard sleeper
		// at 325.5; with no type, standing is gone and hard sleeper remains. D's soft sleeper
		// shows the lower-berth 476.5, not the upper 455.5, and beats deluxe at 960.
		answer(24 * 60, null, trains);
		assertEquals(Arrays.asList("C 无座 ¥177.5 60张", "D 软卧 ¥476.5 6张", "E 0 0 0",
				"C 硬卧 ¥325.5 8张", "D 软卧 ¥476.5 6张", "E 0 0 0"), rows);
	}

	/** The search's answer for trains leaving the given minutes from now. */
	private void answer(int minutes, String trainType, String trains) throws Exception {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, minutes);
		// Split on the bar, at[0] is the date part, keeping the space before the bar, and at[1] is
		// the HH:mm that replaces START.
		String[] at = new SimpleDateFormat("yyyy-MM-dd |HH:mm").format(start.getTime()).split("\\|");
		tools.postVolleyData("http://data.ticket.example/ticket-data", 1, at[0], trainType, "rule");
		((MainApplication) AppHost.app()).cancelNetRequest("rule");
		tools.onDataChanged(new JSONObject("{\"ok\":true,\"result\":[" + trains.replace("START", at[1]) + "]}"), 1);
	}

	/** A train with every class present, none of them open but those given (count and fare keys). */
	private static String train(String code, String open) throws Exception {
		// Every count starts at 0 and every fare empty, so a class is open only if the open list
		// gives it seats; keys ending in yp are counts and the rest are fares.
		JSONObject ticket = new JSONObject(), fare = new JSONObject();
		for (String key : "swyp tdyp rz1yp rz2yp yzyp wzyp ywyp rwyp rzyp gwyp".split(" ")) {
			ticket.put(key, "0");
		}
		for (String key : "swpj tdpj rz1pj rz2pj rzpj yzpj ywxpj ywzpj ywspj rwxpj rwspj gwxpj gwspj".split(" ")) {
			fare.put(key, "");
		}
		for (String pair : open.split(",")) {
			String[] kv = pair.split("=");
			(kv[0].endsWith("yp") ? ticket : fare).put(kv[0], kv[1]);
		}
		JSONObject info = new JSONObject().put("trainCode", code).put("trainType", "").put("from", "甲").put("to", "乙")
				.put("startTime", "START").put("endTime", "23:59").put("costTime", "01:00").put("distance", "1");
		return new JSONObject().put("info", info).put("ticket", ticket).put("fare", fare).toString();
	}
}
