package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

/**
 * 订单中的乘客（OrderInformation.passengers 的元素）。代码不读取其内容。
 */
@SuppressWarnings("serial")
public class PassengerMessage implements Serializable{
}
