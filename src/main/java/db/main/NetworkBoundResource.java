/*
 * Publishes LOADING, then waits for the first database value and lets shouldFetch decide. Without
 * a fetch, each database value is shown as SUCCESS. With a fetch, database values show as LOADING
 * until createCall answers. A success is saved on the disk executor and a fresh loadFromDb is then
 * shown as SUCCESS; a failure goes to onFetchFailed, and database values show as ERROR with the
 * answer's message. The constructor calls the abstract methods, so they run before the subclass's
 * own fields are set.
 */
package db.main;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.bytedance.ttgame.framework.module.network.ApiResponse;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.Resource;

// A resource read from the database and, when shouldFetch says so, refreshed from the network
public abstract class NetworkBoundResource<ResultType, RequestType> {
    private final AppExecutors appExecutors;
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            // The first value only triggers the decision. The source is removed first because
            // MediatorLiveData rejects adding the same source again with another observer, and it
            // is re-added below.
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // Shows cached rows as LOADING while the call runs.
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            // Both are dropped, so one answer ends the fetch and the LOADING observer stops.
            result.removeSource(dbSource);
            if (response.isSuccessful()) {
                appExecutors.diskIO().execute(() -> {
                    // Runs on the disk executor because Room writes must stay off the main thread.
                    saveCallResult(response.body);
                    appExecutors.mainThread().execute(() ->
                            result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData))));
                });
            } else {
                onFetchFailed(response.body);
                result.addSource(dbSource, newData -> setValue(Resource.error(response.errorMessage, newData)));
            }
        });
    }

    @MainThread
    private void setValue(Resource<ResultType> newValue) {
        // Compares references, so only the identical instance is skipped; every newly made
        // Resource is set.
        if (result.getValue() != newValue) {
            result.setValue(newValue);
        }
    }

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    // The failed answer's body, or null when nothing came back
    protected void onFetchFailed(@Nullable RequestType response) {
    }

    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    @MainThread
    protected abstract LiveData<ApiResponse<RequestType>> createCall();
}
