package com.jalvatix.suiff.object.exercise;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds offset slots, all set to 0.0 by clearBuffer.
 */
public class SampleBuffer {

    private static final String TAG = SampleBuffer.class.getName();
    private List<Double> buffer;
    private int offset;
    private int posSet;

    public SampleBuffer(int n) {
        this.offset= n;
        this.buffer=new ArrayList<Double>();

        clearBuffer();
    }

    public void clearBuffer(){

        buffer.clear();

        for(int i = 0; i<offset;i++){
            buffer.add(0.0);
        }

        posSet = 0;
    }

    public void addSample(double sample){
        // List.set(index, value) overwrites the slot, so the list keeps offset entries.
        buffer.set(posSet, sample);
        // The position advances by one and wraps to 0 after the last slot
        int pos = posSet;
        if (pos + 1 == offset)
            pos = 0;
        else
            pos = pos + 1;
        posSet = pos;
    }

    public double getSample() {

        int pos = posSet;

        // At position 0 the read wraps to the last slot, index offset - 1.
        if (pos == 0)
            pos = offset;

        return buffer.get(pos - 1);

    }

}
