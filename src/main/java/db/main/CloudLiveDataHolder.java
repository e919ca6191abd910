/*
 * Turns each write to the private trigger cloudData into a fresh repository.getCloudData() call:
 * switchMap ignores the written value and swaps in the new LiveData. So clearCloudData, which
 * writes null, is what starts a load, and nothing loads before its first call.
 */
package db.main;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

public class CloudLiveDataHolder {
    private final MutableLiveData<Resource<RequestCloudData>> cloudData = new MutableLiveData<>();
    private LiveData<Resource<RequestCloudData>> cloudLiveData;

    public CloudLiveDataHolder(CloudRepository repository) {
         cloudLiveData = Transformations.switchMap(cloudData, newdata ->
                 repository.getCloudData());

    }

    public void clearCloudData(){
        //清除cloudData，如果在非主线程中，用postValue
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            cloudData.setValue(null);
        } else {
            // postValue hands the write to the main thread, because setValue may only be called
            // there.
            cloudData.postValue(null);
        }
    }

    public LiveData<Resource<RequestCloudData>> getCloudLiveData() {
        return cloudLiveData;
    }
}
