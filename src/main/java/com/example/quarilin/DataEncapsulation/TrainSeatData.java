/*
 * Serializable holder for one seat option: a seat label, a price kept as text and an int number,
 * all set together through the constructor and changeable afterwards by the setters.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

public class TrainSeatData implements Serializable {
    private String trainSeat;
    /**
     * Price is a String, so callers must parse it before doing any arithmetic on it.
     */
    private String trainPrice;
    private int trainNumber;

    public TrainSeatData(String trainSeat, String trainPrice, int trainNumber) {
        this.trainSeat = trainSeat;
        this.trainPrice = trainPrice;
        this.trainNumber = trainNumber;
    }

    public String getTrainSeat() {
        return trainSeat;
    }

    public void setTrainSeat(String trainSeat) {
        this.trainSeat = trainSeat;
    }

    public String getTrainPrice() {
        return trainPrice;
    }

    public void setTrainPrice(String trainPrice) {
        this.trainPrice = trainPrice;
    }

    public int getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(int trainNumber) {
        this.trainNumber = trainNumber;
    }
}
