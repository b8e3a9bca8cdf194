/*
 * Shows one statement document. The "type" extra picks the title ("3" user agreement, "1" privacy
 * policy, anything else activity rules), and the same value fetches the "common" statement, whose
 * HTML is rendered into contentText. The request is held in disposables and disposed in onDestroy.
 */
package com.huawei.chaspark.ui.main;

import android.text.Html;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.Statement;

import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.ApiClientFactory;
import unnamed.ColumnService;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.Logger;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.UserAgreementBinding;

/**
 * 用户协议等
 *
 */

public class UserAgreementActivity extends BaseActivity<UserAgreementBinding> {
    public CompositeDisposable disposables = new CompositeDisposable();
    public String type;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void initView() {
        AppCompatTextView title = findViewById(R.id.title);
        // If the extra is absent, type is null; it then gets the activity rules title and is still
        // passed to fetchStatement.
        type = getIntent().getStringExtra("type");
        if("3".equals(type)){
            title.setText(R.string.privacy_user_agreement);
        }else if("1".equals(type)){
            title.setText(R.string.privacy_policy);
        }else {
            title.setText(R.string.privacy_activity_rules);
        }

        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ColumnService its = ApiClientFactory.INSTANCE.create(ColumnService.class);

        // Fetches on the io scheduler and renders on the main thread. Null data leaves the content
        // empty, and errors are only logged.
        Disposable disposable = its.fetchStatement("common", type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    new Consumer<BaseResultEntity<Statement>>() {
                        @Override
                        public void accept(BaseResultEntity<Statement> response) {
                            Statement statement = response.getData();
                            if (statement != null) {
                                binding.contentText.setText(Html.fromHtml(statement.getContent(), Html.FROM_HTML_MODE_COMPACT));

                            }
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            Logger.errorFormat("UserAgreementActivity", "getStatement fail", e.getMessage());
                        }
                    }
            );
        disposables.add(disposable);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending request, so its callback cannot touch binding after the
        // activity is destroyed.
        disposables.dispose();
    }
}
