/*
 * Fixed web page addresses kept as public constants; MainActivity passes the car, hotel and ticket
 * ones as the "url" extra when it opens WebViewBrowser.
 */
package com.example.quarilin.Whither;

/** 
* 类说明   :　存储所用首页广告的网络路径
*/

public class FixedConnection {

	public static final String TicketUrl="http://www.tripportal.example/Mobile/MenPiao/Index.html";  //景点门票
	public static final String TravelUrl="http://www.tripportal.example/Mobile/Lvyou/Index.html";      //旅行社
	public static final String HotelUrl="http://h5.bookingsite.example/hotelServlet?action=cities";      //酒店
	public static final String QueryUrl="http://h5.bookingsite.example/orderIndex/?insertFrom=13";       //订单查询功能页面
	public static final String NavigationUrl="http://h5.navsite.example/?insertFrom=13";          //旅游站功能页面
    public static final String CarUrl="http://qiche.bookingsite.example/busticket_h5/index.htmls";       //汽车站功能页面
}
