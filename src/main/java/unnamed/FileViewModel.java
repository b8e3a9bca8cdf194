/*
 * Holds the LiveData for a file-related screen. submitIndex writes an index into inputLiveData,
 * and transformedLiveData mirrors it through mapInteger, which returns its input unchanged.
 * saveFile hands the file and resultLiveData to the repository's uploadHeadImage.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.io.File;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.MutableLiveData;

public class FileViewModel extends BaseViewModel {
    public MutableLiveData inputLiveData = new MutableLiveData();

    /**
     * Transformations.map recomputes only while the result has an active observer, and always
     * follows the latest value of inputLiveData.
     */
    public LiveData transformedLiveData =
            Transformations.map(
                    this.inputLiveData,
                    (Function1<Object, Integer>) input -> mapInteger((Integer) input));
    public MutableLiveData resultLiveData = new MutableLiveData();
    public MineRepository fileRepository = new MineRepository();

    public static Integer mapInteger(Integer value) {
        return passThrough(value);
    }

    private static Integer passThrough(Integer value) {
        return value;
    }

    public MutableLiveData getResultLiveData() {
        return resultLiveData;
    }


    public void submitIndex(int index) {
        // setValue must be called on the main thread, and it notifies observers synchronously.
        inputLiveData.setValue(index);
    }

    public void saveFile(File file) {
        fileRepository.uploadHeadImage(file, resultLiveData);
    }


}
