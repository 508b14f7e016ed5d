/*
 * Static lookup tables convert seat, train-category, passenger-type and sex labels into numeric
 * string codes, and turn seat and order-status codes back into display labels. Each method
 * compares its argument with fixed constants through equals called on the constant, so a null
 * argument is not dereferenced. A null argument or any unlisted value falls through to a final
 * return of null, which callers must handle. The seat mappings are not inverses of each other:
 * several berth labels share one code, and several codes map back to a single label.
 */
package com.example.quarilin.TrainModules;

public class SeatConversion {

    // 坐席名称转名称代号
    public static String getSeatNumber(String seatName){
        // Matching is exact and case-sensitive, so a label with extra spaces or a berth suffix not
        // listed below returns null rather than a nearby code.
        if ("无座".equals(seatName)){
            return "0";
        }else if ("硬座".equals(seatName)){
            return "1";
        }else if ("软座".equals(seatName)){
            return "2";
        }else if ("硬卧".equals(seatName)|"硬卧中铺".equals(seatName)|"硬卧上铺".equals(seatName)|"硬卧下铺".equals(seatName)){
            return "4";
        }else if ("软卧".equals(seatName)|"软卧下铺".equals(seatName)|"软卧上铺".equals(seatName)){
            return "7";
        }else if ("高级软卧".equals(seatName)|"高级软卧下铺".equals(seatName)|"高级软卧上铺".equals(seatName)){
            return "9";
        }else if ("特等座".equals(seatName)){
            return "11";
        }else if ("一等座".equals(seatName)){
            return "12";
        }else if ("二等座".equals(seatName)){
            return "13";
        }else if ("商务座".equals(seatName)){
            return "14";
        }
        return null;
    }

    // 座位类型代码转名称
    public static String getSeatName(String seatCode){
        // Codes 3 and 4 both map to the lower-berth label, so getSeatName(getSeatNumber("硬卧"))
        // yields "硬卧下铺" rather than the input; code 10 and anything above 14 yield null.
        if ("0".equals(seatCode)){
            return "无座";
        }else if ("1".equals(seatCode)){
            return "硬座";
        }else if ("2".equals(seatCode)){
            return "软座";
        }else if ("3".equals(seatCode)|"4".equals(seatCode)){
            return "硬卧下铺";
        }else if ("5".equals(seatCode)|"6".equals(seatCode)|"7".equals(seatCode)){
            return "软卧下铺";
        }else if ("8".equals(seatCode)|"9".equals(seatCode)){
            return "高级软卧";
        }else if ("11".equals(seatCode)){
            return "特等座";
        }else if ("12".equals(seatCode)){
            return "一等座";
        }else if ("13".equals(seatCode)){
            return "二等座";
        }else if ("14".equals(seatCode)){
            return "商务座";
        }
        return null;
    }

    //车次类型
    public static String getTrainType(String trainName){
        // The labels must match including the bracketed letter list; the high-speed category maps
        // to 2 and the conventional one to 1.
        if ("高铁/动车(G/D/C)".equals(trainName)){
            return "2";
        }else if ("普通(Z/K/T数字等)".equals(trainName)){
            return "1";
        }
        return null;
    }

    //乘客类型
    public static String getPassengerType(String passenger){
        if ("成人票".equals(passenger)){
            return "1";
        }else if ("儿童票".equals(passenger)){
            return "2";
        }else if ("婴儿票".equals(passenger)){
            return "3";
        }
        return null;
    }

    //乘客性别
    public static String getPassengerSex(String sex){
        if ("男".equals(sex)){
            return "1";
        }else if ("女".equals(sex)){
            return "0";
        }
        return null;
    }

    // 火车订单状态
    public static String getOrderStatus(String orderStatus){
        // Train and flight statuses are numbered independently: "1" is paid here but unpaid in
        // getFlightOrderStatus, so the caller must choose the method by order kind.
        if ("0".equals(orderStatus)){
            return "未付款";
        }else if ("1".equals(orderStatus)){
            return "已付款";
        }else if ("2".equals(orderStatus)){
            return "已出票";
        }else if ("3".equals(orderStatus)){
            return "未出全退";
        }else if ("8".equals(orderStatus)){
            return "已退款";
        }else if ("10".equals(orderStatus)){
            return "已全退";
        }else if ("993".equals(orderStatus)){
            return "A_B";
        }else if ("994".equals(orderStatus)){
            return "申请退票";
        }else if ("995".equals(orderStatus)){
            return "自愿退票";
        }else if ("996".equals(orderStatus)){
            return "已退差价";
        }else if ("997".equals(orderStatus)){
            return "退差价";
        }else if ("998".equals(orderStatus)){
            return "新订单";
        }else if ("999".equals(orderStatus)){
            return "取消";
        }
        return null;
    }

    // 飞机订单状态
    public static String getFlightOrderStatus(String orderStatus){
        if ("1".equals(orderStatus)){
            return "未付款";
        }else if ("2".equals(orderStatus)){
            return "已付款";
        }else if ("3".equals(orderStatus)){
            return "已出票";
        }else if ("4".equals(orderStatus)){
            return "申请退票";
        }else if ("5".equals(orderStatus)){
            return "申请废票";
        }else if ("6".equals(orderStatus)){
            return "已退款";
        }else if ("7".equals(orderStatus)){
            return "已取消";
        }else if ("8".equals(orderStatus)){
            return "未确定";
        }else if ("9".equals(orderStatus)){
            return "已确定";
        }
        return null;
    }
}
