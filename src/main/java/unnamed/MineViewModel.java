/*
 * Holds the Mine tab's section number and avatar upload result as LiveData that outlives
 * configuration changes. uploadImage passes imageResult itself to MineRepository.uploadHeadImage,
 * so whatever the repository posts reaches observers through getImageResult.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.chaspark.ui.main.mine.model.MineImageBean;

import java.io.File;

/**
 * State of the "Mine" tab: the section number it was opened with, and the result of the last
 * avatar upload.
 */
public class MineViewModel extends ViewModel {

    private final MutableLiveData<Integer> sectionNumber = new MutableLiveData<>();

    private final MutableLiveData<MineImageBean> imageResult = new MutableLiveData<>();

    private final MineRepository repository = new MineRepository();

    public void setSectionNumber(int number) {
        // setValue must be called on the main thread.
        sectionNumber.setValue(number);
    }

    public void uploadImage(File file) {
        repository.uploadHeadImage(file, imageResult);
    }

    public LiveData<MineImageBean> getImageResult() {
        return imageResult;
    }
}
