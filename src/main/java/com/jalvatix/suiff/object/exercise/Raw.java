/*
 * Collects device samples as one comma-joined text buffer, raw_completed, and writes it to
 * numbered text files in chunks. Each of addRaw, addRawProcessed and addRawPresentProcessed
 * appends ",record" and calls controlData. On the 500th append, controlData saves the buffer as
 * raw_suiff_<num_file>.txt; on success the buffer is emptied and num_file advances. setRaw_device
 * must be given the current device frame before getRaw or addRawProcessed, since they cut fixed
 * character positions out of it. resetRaw and resetNumFile delete files 0 to num_file-1 and only
 * then zero num_file.
 */
package com.jalvatix.suiff.object.exercise;

import android.content.Context;
import android.util.Log;

import com.jalvatix.suiff.helper.FileHelper;
import com.jalvatix.suiff.helper.MathHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Raw {

    private Context context;

    private String raw_device;
    private String raw_processed;
    private String raw_completed;
    /**
     * Appends since the last save, compared against LIMIT_FILE in controlData; distinct from
     * num_file, which counts files written.
     */
    private int count_file;
    private int num_file;
    private int count_sample;
    private List<Integer> listSize;

    private final String TAG = "RAW";
    private final String FILE_NAME = "raw_suiff";
    private final int LIMIT_FILE = 500;

    Observable<Boolean> obsSaveFile;
    Observer<Boolean> observerSaveFile;

    public Raw(Context context){
        // Only observeOn is applied, so saveFile runs inside this callback on the thread that
        // calls setRawFile. The buffer is cleared and num_file advanced there; when saving fails,
        // both are left alone, so the next save rewrites the same file with the larger buffer.
        obsSaveFile = Observable.create(
                new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        Boolean saved = saveFile();
                        if(saved){
                            raw_completed = "";
                            num_file++;
                        }
                        e.onNext(saved);
                    }
                })
                .observeOn(Schedulers.newThread());

        observerSaveFile = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(Boolean s) {
                // The buffer and num_file are already updated in subscribe, on the saving thread.
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        };


        this.context = context;
        this.raw_device= "";
        this.raw_processed = "";
        this.raw_completed = "";
        this.count_file = 0;
        this.num_file = 0;
        this.count_sample = 0;
        this.listSize = new ArrayList<>();
    }

    public void deleteFile(){
        List listObservable = new ArrayList();

        // Observable.just evaluates its argument at once, so each FileHelper.deleteFile call runs
        // here in the loop on the caller's thread; the concat below only relays the
        // already-computed results to the log.
        for(int i=0; i<num_file; i++){
            String file = ("raw_suiff_" + i +".txt");

            Observable<Boolean> o = Observable.just(FileHelper.deleteFile(context, file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            listObservable.add(o);
        }

        Observable.concat(listObservable)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage() );
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "Archivos borrados corréctamente");
                    }
                });
    }

    /**
     * Builds a 16-character record from eight two-character fields of raw_device, followed by the
     * position as four hex digits. Fields sit every three characters, so a separator is dropped
     * between them. tipus 1 needs raw_device to be at least 41 characters long; any other value
     * reads up to index 47.
     */
    public String getRaw(int tipus, int hexPosition){

        // Picks the hex bytes of the requested side out of the device frame
        String raw = "";
        if(tipus == 1)
            raw = raw_device.substring(0,2) + raw_device.substring(3,5) + raw_device.substring(6,8) + raw_device.substring(9,11) + raw_device.substring(12,14) + raw_device.substring(15,17) +  raw_device.substring(36,38) + raw_device.substring(39,41);
        else
            raw= raw_device.substring(18,20) + raw_device.substring(21,23) + raw_device.substring(24,26) + raw_device.substring(27,29) + raw_device.substring(30,32) + raw_device.substring(33,35) +  raw_device.substring(42,44) + raw_device.substring(45,47);


        return raw + MathHelper.convertIntToFourHex(hexPosition);
    }

    /**
     * Reuses the first 16 characters of the sample's own raw string rather than raw_device. Force
     * is rounded to one decimal before hex encoding, then position and tipus are appended.
     */
    public void addRawPresentProcessed(SampleRaw actualPos) {

        raw_processed = actualPos.getRaw().substring(0,16);
        raw_processed += MathHelper.convertDoubleToFourHex(MathHelper.round(actualPos.getForce(),1));
        raw_processed += MathHelper.convertIntToFourHex(actualPos.getPosition());
        raw_processed += Integer.toString(actualPos.getTipus());

        raw_completed = raw_completed + "," + raw_processed;
        controlData();

        Log.i("processed", "actualPos->getPosition.................................." + actualPos.getPosition());
        Log.i("processed", "actualPos->HexPosition.................................." + MathHelper.convertIntToFourHex(actualPos.getPosition()));
        Log.i("processed", "-----------------------------------------------------------------------");
    }

    /**
     * For side 1 the position is decremented by one before encoding. Side 1 and side 2 take the
     * same fields as getRaw; any other side copies the whole frame. Unlike addRawPresentProcessed,
     * force is encoded without rounding.
     */
    public void addRawProcessed(double force, int side, int position, int tipus){

        if(side==1) position--;

        if(side == 1)
            raw_processed = raw_device.substring(0,2) + raw_device.substring(3,5) + raw_device.substring(6,8) + raw_device.substring(9,11) + raw_device.substring(12,14) + raw_device.substring(15,17) +  raw_device.substring(36,38) + raw_device.substring(39,41);
        else if(side == 2)
            raw_processed = raw_device.substring(18,20) + raw_device.substring(21,23) + raw_device.substring(24,26) + raw_device.substring(27,29) + raw_device.substring(30,32) + raw_device.substring(33,35) +  raw_device.substring(42,44) + raw_device.substring(45,47);
        else raw_processed = raw_device;

        raw_processed = raw_processed + MathHelper.convertDoubleToFourHex(force);
        raw_processed = raw_processed + MathHelper.convertIntToFourHex(position);
        raw_processed = raw_processed + Integer.toString(tipus);

        // raw_completed starts empty, so the buffer always begins with a comma, for example
        // ",r1,r2".
        raw_completed = raw_completed + "," + raw_processed;
        controlData();
    }

    /**
     * The save triggers only on exact equality with LIMIT_FILE, and count_file is reset to zero
     * right after, so each chunk holds 500 appends.
     */
    private void controlData(){
        count_file++;
        if(count_file == LIMIT_FILE) {
            setRawFile();
            resetContFile();
        }
    }

    public void setRaw_device(String raw_device) {
        this.raw_device = raw_device;
    }

    public String getRaw_completed() {
        return raw_completed;
    }

    public void setRawFile(){
        obsSaveFile.subscribe(observerSaveFile);
    }

    public void resetContFile(){
        count_file = 0;
    }

    public Boolean saveFile(){
        return FileHelper.saveTxtFile(FILE_NAME + "_" + Integer.toString(num_file)+".txt", raw_completed, context);
    }

    public String getFILE_NAME() {
        return FILE_NAME;
    }

    public int getNum_file() {
        return num_file;
    }

    /**
     * Deletes by num_file before zeroing it; in the reverse order the loop in deleteFile would run
     * zero times.
     */
    public void resetNumFile() {
        deleteFile();
        this.num_file = 0;
    }

    /**
     * Only addRaw increments count_sample; the processed-record adders count toward count_file
     * alone.
     */
    public void addRaw(String raw){
        raw_completed = raw_completed + "," + raw;
        count_sample++;

        controlData();
    }

    public void addSize(int size){
        listSize.add(size);
    }

    /**
     * Joins with " ," and drops the first two characters: [3, 5] becomes " ,3 ,5" and then "3 ,5".
     * At least one size must have been added, because substring(2) on an empty string throws.
     */
    public String getlistSize(){
        int size = listSize.size();
        String listString = "";
        for (int i = 0; i<size; i++) {
            listString += " ," + Integer.toString(listSize.get(i));
        }

        return listString.substring(2);
    }

    public void resetRaw(){
        this.raw_device = "";
        this.raw_processed = "";
        this.raw_completed = "";
        this.count_file = 0;
        // Files must be deleted while num_file still counts them
        deleteFile();
        this.num_file = 0;
        this.listSize.clear();

        this.count_sample = 0;

    }

    private int getCountSample(){
        return this.count_sample;
    }

    public int getCount_file() {
        return count_file;
    }
}
