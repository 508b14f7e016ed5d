/*
 * Checks ResultComparator's three sorts, each both ways: position 1 by departure time, 2 by flight
 * duration and 3 by fare. Flights are built by fastjson from text holding one cabin and one
 * segment, and sorted returns their flight numbers in the resulting order.
 */
package com.example.quarilin.PlaneModules;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.example.quarilin.DataEncapsulation.FlightResultData;
import com.example.quarilin.DataEncapsulation.FlightSegmentList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ResultComparatorTest {

	private static FlightResultData flight(String no, String dep, String arr, String fare) {
		// fastjson accepts the unquoted keys and single-quoted values; the segment comes back as a
		// FlightSegmentList, as the cast in sorted expects.
		return JSON.parseObject("{cabinList:[{fare:'" + fare + "'}],segmentList:[{flight_no:'" + no + "',dep_time:'" + dep
				+ "',arr_time:'" + arr + "'}]}", FlightResultData.class);
	}

	private static String sorted(List<FlightResultData> flights, ResultComparator comparator, int position, boolean asc) {
		comparator.setPosition(position);
		comparator.setASC(asc);
		// List.sort changes the list in place, so each call starts from the order the previous
		// call left.
		flights.sort(comparator);
		StringBuilder order = new StringBuilder();
		for (FlightResultData flight : flights) {
			order.append(((FlightSegmentList) flight.getSegmentList().get(0)).getFlight_no()).append(' ');
		}
		return order.toString().trim();
	}

	@Test
	public void sortsByDepartureDurationAndPriceBothWays() {
		List<FlightResultData> flights = new ArrayList<>(List.of(flight("A", "22:00", "02:00", "790.0"),
				flight("B", "08:00", "10:15", "1240.0"), flight("C", "14:00", "17:20", "560.0")));
		ResultComparator comparator = new ResultComparator("2016-02-28");
		assertEquals("B C A", sorted(flights, comparator, 1, true));
		assertEquals("A C B", sorted(flights, comparator, 1, false));
		// A lands the next day: 4 hours, the longest
		assertEquals("B C A", sorted(flights, comparator, 2, true));
		// After the ascending duration sort, index 2 holds A, whose time costTimes formats as
		// hours and minutes.
		assertEquals("4h0m", comparator.costTimes((FlightSegmentList) flights.get(2).getSegmentList().get(0)));
		// Ascending fare gives 560 (C), 790 (A), 1240 (B).
		assertEquals("C A B", sorted(flights, comparator, 3, true));
		assertEquals("B A C", sorted(flights, comparator, 3, false));
	}
}
