/*
 * Wraps another Data object and forwards each Data method to it, passing arguments and return
 * values through unchanged. The one exception is accept, which hands the visitor this wrapper
 * rather than the wrapped object. A subclass can therefore override single methods while every
 * other call still reaches the wrapped instance.
 */
package com.sellenia.data;

import com.sellenia.geometry.Point;
import com.sellenia.model.Arc;
import com.sellenia.model.Data;
import com.sellenia.model.ModelElementVisitor;
import com.sellenia.util.filter.Filter;

import java.util.Iterator;
import java.util.List;

public class DataDecorator implements Data {

    /**
     * Never checked for null, so a null constructor argument makes each forwarding call throw
     * NullPointerException.
     */
    private Data data;

    public DataDecorator(Data data) {
        this.data = data;
    }
    
    public void setArc(Arc arc) {
        data.setArc(arc);
    }

    public Arc getArc() {
        return data.getArc();
    }

    public void setPosition(Point p) {
        data.setPosition(p);
    }

    /**
     * The side and epsilon values are passed on as given; their meaning and range are set by the
     * wrapped implementation.
     */
    public void setPosition(Point p, int side, double epsilon) {
        data.setPosition(p, side, epsilon);
    }

    public void setPosition(Point p, int side) {
        data.setPosition(p, side);
    }
    
    public Point getPosition() {
        return data.getPosition();
    }

    public Point getPositionOnArc() {
        return data.getPositionOnArc();
    }

    public double getLocationOnArc() {
        return data.getLocationOnArc();
    }

    public void setLocationOnArc(double l) {
        data.setLocationOnArc(l);
    }
    
    public int getSide() {
        return data.getSide();
    }

    public void setSide(int side) {
        data.setSide(side);
    }

    /**
     * The parameter shadows the field of the same name, so this.data is needed to reach the
     * wrapped object.
     */
    public void addCalibrationData(CalibrationData data) {
        this.data.addCalibrationData(data);
    }

    /**
     * Same shadowing as addCalibrationData: the argument is the Data to add, and this.data is the
     * target.
     */
    public void addData(Data data) {
        this.data.addData(data);
    }

    /**
     * Returns whatever list the wrapped object returns; no copy is made here.
     */
    public List getCalibrationDataList() {
        return data.getCalibrationDataList();
    }

    public Iterator calibrationDataIterator() {
        return data.calibrationDataIterator();
    }

    public int getCalibrationDataNumber() {
        return data.getCalibrationDataNumber();
    }

    public int getCalibrationDataNumber(CalibrationSession session) {
        return data.getCalibrationDataNumber(session);
    }

    public int removeCalibrationData() {
        return data.removeCalibrationData();
    }

    public int removeCalibrationData(CalibrationSession session) {
        return data.removeCalibrationData(session);
    }

    public int removeCalibrationData(Filter filter) {
        return data.removeCalibrationData(filter);
    }

    public void removeCalibrationData(CalibrationData calibrationData) {
        data.removeCalibrationData(calibrationData);
    }

    public CalibrationData getCombinedCalibrationData() {
        return data.getCombinedCalibrationData();
    }

    /**
     * The visitor receives the decorator itself, so overload resolution sees the wrapper's type,
     * and the wrapped object's accept is never called.
     */
    public void accept(ModelElementVisitor v) {
        v.visit(this);
    }

    public void setCalibrationData(CalibrationData calData) {
        data.setCalibrationData(calData);
    }

    public void addObservations(List observations) {
        data.addObservations(observations);
    }

    public List getObservations() {
        return data.getObservations();
    }
}
