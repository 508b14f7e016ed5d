/*
 * Checks SeatConversion's lookups in both directions: each seat filter name to the seat code that
 * findTrainInfo and insertOrder take, with berth variants sharing their class's code and 不限 giving
 * null; the two train-type labels; the ticket and sex codes; and codes back to seat names.
 */
package com.example.quarilin.TrainModules;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SeatConversionTest {

	@Test
	public void seatTrainAndPassengerNamesBecomeTheServersCodes() {
		// the names of the seat filter and of the seat rows, and the code findTrainInfo and insertOrder take
		String[][] seats = {{"无座", "0"}, {"硬座", "1"}, {"软座", "2"}, {"硬卧", "4"}, {"硬卧下铺", "4"}, {"软卧", "7"},
				{"软卧上铺", "7"}, {"高级软卧", "9"}, {"特等座", "11"}, {"一等座", "12"}, {"二等座", "13"}, {"商务座", "14"}, {"不限", null}};
		for (String[] seat : seats) {
			// The seat name is the assertion message, so a failure names its row.
			assertEquals(seat[0], seat[1], SeatConversion.getSeatNumber(seat[0]));
		}
		assertEquals("1", SeatConversion.getTrainType("普通(Z/K/T数字等)"));
		assertEquals("2", SeatConversion.getTrainType("高铁/动车(G/D/C)"));
		assertEquals(null, SeatConversion.getTrainType("不限"));
		assertEquals("1,2,1,0", SeatConversion.getPassengerType("成人票") + "," + SeatConversion.getPassengerType("儿童票") + ","
				+ SeatConversion.getPassengerSex("男") + "," + SeatConversion.getPassengerSex("女"));
		// the saved order's seat name, from the code
		assertEquals("硬座 硬卧下铺 二等座", SeatConversion.getSeatName("1") + " " + SeatConversion.getSeatName("4") + " " + SeatConversion.getSeatName("13"));
	}
}
