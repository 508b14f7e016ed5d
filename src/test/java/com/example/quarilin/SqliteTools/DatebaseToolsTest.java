/*
 * Exercises DatebaseTools against the app's SQLite database. Orders come back newest first and are
 * updated by id. Passengers are kept once, keyed by ID number or birth date, and mirrored into the
 * public contacts. A city or ad batch that fails leaves the earlier rows and version in place.
 * Each test opens the database through DBManager before DatebaseTools is used.
 */
package com.example.quarilin.SqliteTools;

import static org.junit.Assert.assertEquals;

import com.example.quarilin.AppHost;
import com.example.quarilin.CityJobsTest;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.AllCityListData;
import com.example.quarilin.DataEncapsulation.AllPassengeRInfo;
import com.example.quarilin.DataEncapsulation.ImageData;
import com.example.quarilin.DataEncapsulation.ObtainOrderInfo;
import com.example.quarilin.DataEncapsulation.PassengeRInfo;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.TrainPassenge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatebaseToolsTest {

	private static DatebaseTools tools() {
		AppHost.start();
		new DBManager(AppHost.app()).openDatabase();
		return new DatebaseTools(AppHost.app());
	}

	/**
	 * Twelve fields are flattened in a fixed order so one assertEquals compares a whole row;
	 * position is turned into a string.
	 */
	private static List<String> order(ObtainOrderInfo o) {
		return Arrays.asList(o.getType(), o.getId(), o.getFrom(), o.getTo(), o.getCode(), o.getStartTime(), o.getPrice(),
				o.getState(), o.getMobile(), o.getSeat(), String.valueOf(o.getPosition()), o.getWeChatOrder());
	}

	@Test
	public void ordersAreListedNewestFirstAndUpdatedByTheirId() {
		DatebaseTools tools = tools();
		// The train order is saved from its JSON reply; ticket_type "13" is stored as the seat
		// label the row assertion expects, and a train row gets position 1.
		tools.saveTrainOrderInfo(JsonUtil.getObject("{\"ok\":true,\"result\":{\"id\":\"T1\",\"status\":\"0\",\"src\":\"北京南\","
				+ "\"dst\":\"上海虹桥\",\"train_id\":\"G1\",\"dep_datetime\":\"2030-01-01 09:00\",\"amount\":\"553.0\","
				+ "\"contact_phone\":\"13800000000\",\"ticket_type\":\"13\"}}", TicketInformation.class), "null");
		tools.saveFlightOrderInfo(new ObtainOrderInfo("北京", "", "CA1501", "2030-01-02 08:00", "1240.0", "1", "flight", "F1",
				"13900000000", null, 2, "wx1"));
		// Both updates find the row by id "T1"; the flight row keeps its state and its "wx1".
		tools.updateStatus("T1", "1", false);
		tools.updateWeChatOrder("T1", "wx2");
		List<ObtainOrderInfo> rows = tools.getOrderInfo();
		// The flight row, saved last, comes first.
		assertEquals(Arrays.asList("flight", "F1", "北京", "", "CA1501", "2030-01-02 08:00", "1240.0", "1", "13900000000", null, "2", "wx1"),
				order(rows.get(0)));
		assertEquals(Arrays.asList("train", "T1", "北京南", "上海虹桥", "G1", "2030-01-01 09:00", "553.0", "1", "13800000000", "二等座", "1", "wx2"),
				order(rows.get(1)));
	}

	@Test
	public void aPassengerIsKeptOnceByNumberOrBirthAndMirroredIntoTheContacts() {
		DatebaseTools tools = tools();
		tools.insertPassengerInfo(new PassengeRInfo("成人票", "张三", "身份证", "1", "110101199001011234", "1990-01-01", "0"));
		// The same ID number is inserted twice, and so is the child with no number but the same
		// birth date; only two passengers remain, and the later insert's insurance "1" is kept.
		tools.insertPassengerInfo(new PassengeRInfo("成人票", "张三", "身份证", "1", "110101199001011234", "1990-01-01", "1"));
		tools.insertPassengerInfo(new PassengeRInfo("儿童票", "张小", "身份证", "1", "", "2015-05-05", "0"));
		tools.insertPassengerInfo(new PassengeRInfo("儿童票", "张小", "身份证", "1", "", "2015-05-05", "1"));
		List<AllPassengeRInfo> passengers = tools.getAllPassengerInfo();
		assertEquals(2, passengers.size());
		assertEquals("张小", passengers.get(0).getName());
		assertEquals("1", passengers.get(1).getInsurance());
		// the train rider of the same number updates the same contact
		tools.insertTrainPassenger(new TrainPassenge("成人票", "张三", "身份证", "110101199001011234", "男", "1990-01-01"));
		assertEquals(1, tools.getTrainPassenger().size());
		List<PublicContactData> contacts = tools.getPublicContact();
		assertEquals(2, contacts.size());
		PublicContactData adult = contacts.get(1);
		assertEquals(Arrays.asList("张三", "男", "1", "1"), Arrays.asList(adult.getName(), adult.getSex(), adult.getInsurance(), adult.getCredentialsId()));
	}

	@Test
	public void aCityOrAdBatchThatFailsKeepsTheRowsItWasToReplace() {
		DatebaseTools tools = CityJobsTest.cities("1", "1");
		int cities = tools.getCityData("TRAIN").size();
		// the second city's empty pinyin fails the batch
		tools.addCityData(JsonUtil.getObject("{\"result\":[{\"isHot\":\"1\",\"name\":\"北京\",\"pinyin\":\"BEIJING\",\"platformCode\":\"TRAIN\","
				+ "\"sort\":\"1\",\"code\":\"BJP\"},{\"isHot\":\"0\",\"name\":\"某地\",\"pinyin\":\"\",\"platformCode\":\"TRAIN\",\"sort\":\"2\","
				+ "\"code\":\"MDP\"}]}", AllCityListData.class), "2");
		// The failed batch changes neither the row count nor the stored version "1", so the
		// replacement is all or nothing.
		assertEquals(cities, tools.getCityData("TRAIN").size());
		assertEquals("1", tools.getCityVersion("TRAIN"));
		// an ad without its sort fails the batch
		tools.addTable();
		ImageData ad = new ImageData();
		ad.setId("1");
		ad.setName("ad");
		ad.setImage_url("http://data.travel.example/ad.png");
		ad.setSort("1");
		// The first batch stores one ad under version 1; the same object, now with a null sort,
		// then makes the version 2 batch fail, leaving that one row.
		tools.addDataImage(Arrays.asList(ad), "1");
		ad.setSort(null);
		tools.addDataImage(Arrays.asList(ad), "2");
		assertEquals(1, tools.getImageData().size());
	}
}
