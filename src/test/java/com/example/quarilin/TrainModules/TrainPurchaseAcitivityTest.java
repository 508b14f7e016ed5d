/*
 * Drives the ticket purchase screen through its pay button one missing item at a time: no
 * passenger, a child ticket alone, an empty contact name, a short phone number, an empty mailing
 * address and, last, a train that leaves too soon. Each step fixes the previous problem and
 * expects the toast for the next one, so the order in which the activity makes its checks is part
 * of what is tested.
 */
package com.example.quarilin.TrainModules;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.example.quarilin.AppHost;
import com.example.quarilin.DataEncapsulation.TrainPassenge;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.quarilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class TrainPurchaseAcitivityTest {

	@Test
	public void submitChecksPassengersAdultNamePhoneAddressThenTimeToDeparture() throws Exception {
		AppHost.start();
		// a train leaving in 20 minutes, inside the default 30 minutes before departure
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, 20);
		// Split on the bar, at[0] is the date followed by the weekday name and at[1] is the HH:mm
		// start time, the forms that depDate and startTime carry here.
		String[] at = new SimpleDateFormat("yyyy-MM-dd E|HH:mm").format(start.getTime()).split("\\|");
		HashMap<String, Object> train = new HashMap<>();
		String[] keys = {"from", "北京南", "to", "天津", "startTime", at[1], "endTime", "23:59", "trainCode", "C2001", "costTime", "00时33分"};
		// keys holds key and value pairs in turn, so i steps by two.
		for (int i = 0; i < keys.length; i += 2) {
			train.put(keys[i], keys[i + 1]);
		}
		Intent intent = new Intent().putExtra("Train", train).putExtra("seat", "二等座").putExtra("price", "54.5").putExtra("depDate", at[0]);
		TrainPurchaseAcitivity buy = Robolectric.buildActivity(TrainPurchaseAcitivity.class, intent).setup().get();
		DatebaseTools passengers = new DatebaseTools(buy);
		pay(buy, R.string.passenger_information);
		passengers.insertTrainPassenger(new TrainPassenge("儿童票", "小明", "", "", "男", "2018-05-01"));
		TrainPurchaseAcitivity.renovateData();
		pay(buy, R.string.alone_pays);
		passengers.insertTrainPassenger(new TrainPassenge("成人票", "张三", "二代身份证", "11010519491231002X", "女", "1949-12-31"));
		TrainPurchaseAcitivity.renovateData();
		pay(buy, R.string.error_name);
		((EditText) buy.findViewById(R.id.edtTxt_content_name)).setText("张三");
		((EditText) buy.findViewById(R.id.edtTxt_mobile_phone)).setText("1380000000");
		// Ten digits are refused; the next line gives eleven.
		pay(buy, R.string.mobile_phone);
		((EditText) buy.findViewById(R.id.edtTxt_mobile_phone)).setText("13800000000");
		buy.findViewById(R.id.layout_mail).performClick();
		pay(buy, R.string.mail);
		((EditText) buy.findViewById(R.id.edtTxt_sureAddress)).setText("天津市和平区1号");
		// Reset so that the wait below sees only a toast raised by this click.
		ShadowToast.reset();
		buy.findViewById(R.id.but_pay).performClick();
		AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The train leaves in 20 minutes and the expected limit is 30, so the departure-time check
		// is the one expected to fail.
		assertEquals(buy.getString(R.string.train_set_out) + "30" + buy.getString(R.string.train_set_outs), ShadowToast.getTextOfLatestToast());
		buy.findViewById(R.id.layout_mail).performClick(); // mailing off again: isMail is static
	}

	private static void pay(TrainPurchaseAcitivity buy, int toast) {
		buy.findViewById(R.id.but_pay).performClick();
		assertEquals(buy.getString(toast), ShadowToast.getTextOfLatestToast());
	}
}
