/*
 * Fits a least-squares straight line to a series of points and keeps the fitted y value for each
 * x. Everything is computed in the constructor: the means of x, y, x·y and x² come first, then
 * covariance and x variance from those means. Each fitted value is meanY + (cov/varX)·(x − meanX).
 * When no x list is given, x takes the values 1..n.
 */
package com.jalvatix.suiff.object;

import java.util.ArrayList;
import java.util.List;

public class LinearRegression {

    private List<Double> iPointX;
    private List<Double> iPointY;

    private double medianX;
    private double medianY;
    private double medianXY;
    private double medianXX;
    private double covariance;
    private double varianceX;
    private List<Double> fPointY;

    private int numPuntos;

    public LinearRegression(List<Double> iPointX, List<Double> iPointY) {
        // The point count comes from the y list, so a supplied x list must have at least that many
        // entries.
        numPuntos = iPointY.size();
        this.iPointY = iPointY;
        // For three y values, a null x list becomes 1.0, 2.0, 3.0.
        if(iPointX != null)
            this.iPointX = iPointX;
        else
            this.getListPointX();
        calculateFpoints();
    }

    public List<Double> getfPointY() {
        return fPointY;
    }

    private void calculateFpoints(){
        // Covariance and variance read the averages, so this order is required.
        calculateMedians();
        calculateCovariance();
        calculateVarianceX();

        fPointY = new ArrayList<Double>();
        for(int it = 0; it < numPuntos; it ++){
            fPointY.add(calculateNewPoint(it));
        }

    }


    /**
     * For y = [2,4,6] and x = [1,2,3]: means 2 and 4, covariance 28/3 − 8 = 4/3, variance 14/3 − 4
     * = 2/3, slope 2, and x = 1 gives 4 + 2·(1 − 2) = 2. If all x are equal, varianceX is 0 and
     * the double division gives NaN or Infinity.
     */
    private double calculateNewPoint(int pointX){
        return (medianY + (covariance/varianceX) * (iPointX.get(pointX) - medianX));
    }

    private void calculateMedians(){
        double sum = 0.0f;
        double sum2 = 0.0f;
        double sum3 = 0.0f;
        double sum4 = 0.0f;

        for(int it = 0; it < numPuntos; it ++ ){
            sum = sum + iPointX.get(it);
            sum2 = sum2 + iPointY.get(it);
            sum3 = sum3 + iPointX.get(it)*iPointY.get(it);
            sum4 = sum4 + iPointX.get(it)*iPointX.get(it);
        }

        // With an empty y list, numPuntos is 0, these averages are NaN and fPointY stays empty.
        medianX = sum/numPuntos;
        medianY = sum2/numPuntos;
        medianXY = sum3/numPuntos;
        medianXX = sum4/numPuntos;
    }

    private void calculateCovariance(){
        covariance = medianXY - medianX*medianY;
    }

    private void calculateVarianceX(){
        varianceX = medianXX - medianX*medianX;
    }

    private void getListPointX(){
        iPointX = new ArrayList<Double>();
        for(int it = 1; it <= numPuntos; it ++){
            iPointX.add((double)it);
        }
    }

}
