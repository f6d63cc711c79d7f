/*
 * Builds a skin center screen. After ButterKnife binds the action bar and the container, the code
 * fetches the skin style list from a fixed host with Retrofit and RxJava. It then adds one
 * SkinRecyclerView per returned item to the container. The request runs on the io scheduler and
 * results arrive on the main thread, where the views are created.
 */
package com.veldalio.so.ui.component;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldalio.so.R;
import com.veldalio.so.app.base.BaseActivity;
import com.veldalio.so.common.entity.SkinStyleItem;
import com.veldalio.so.net.api.SkinApi;
import com.veldalio.so.ui.view.CustomActionBar;
import com.veldalio.so.ui.view.SkinRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SkinActivity extends BaseActivity{
    /**
     * Package-private so the ButterKnife binder can assign these fields during bind.
     */
    @BindView(R.id.skinActionbar)
    CustomActionBar skinActionbar;
    @BindView(R.id.styleLl)
    LinearLayout styleLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        // Binding must precede initView and loadSkins, which both use the bound fields.
        ButterKnife.bind(this);
        initView();
        loadSkins();
    }

    /**
     * Creates a separate Retrofit instance on every call, with Gson for the body and an RxJava2
     * adapter so getAllSkins returns an observable.
     */
    private void loadSkins() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://skin-host.example/")
                .addConverterFactory(GsonConverterFactory.create())//响应端支持Gson
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 响应端支持Rxjava
                .build();
        SkinApi skinApi = retrofit.create(SkinApi.class);
        // The network call runs on io, and the observer runs on the main thread so addView happens
        // on the UI thread.
        skinApi.getAllSkins().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<SkinStyleItem>>(){

                    @Override
                    public void onNext(List<SkinStyleItem> value) {
                        // Only the first style name is logged, and only when the list is
                        // non-empty, so an empty list adds no views and logs nothing.
                        if (!value.isEmpty()) {
                            Log.i("Skin0",value.get(0).getStylename());
                        }
                        // One view per item, in list order; setMargins takes pixels, so the
                        // margins are 22 px at the sides and 2 px above and below.
                        for (int i = 0; i < value.size(); i++) {
                            SkinRecyclerView skinRecyclerView = new SkinRecyclerView(SkinActivity.this);
                            skinRecyclerView.initSkinRecy(value.get(i));
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(22,2,22,2);
                            skinRecyclerView.setLayoutParams(lp);
                            styleLl.addView(skinRecyclerView);
                        }
                    }

                    // Errors and completion are ignored, so after a failure the container stays
                    // empty.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Back finishes the activity; the other action bar callbacks are empty.
     */
    private void initView() {
        skinActionbar.setLeftViewImg(R.mipmap.back);
        skinActionbar.setRightViewImg(R.drawable.ic_my_location);
        skinActionbar.setTitleView("皮肤中心");
        skinActionbar.setOnClickListener(new CustomActionBar.ActionBarInterface() {
            @Override
            public void leftViewClick() {
                SkinActivity.this.finish();
            }

            @Override
            public void rightImgClick() {

            }

            @Override
            public void rightTVClick() {

            }

            @Override
            public void openNewsClick() {

            }
        });
    }
}
