/*
 * Shows phone-directory categories as a grid of icons and names. onCreate sets the title and back
 * button, then requests the category list from the URL stored under "get_phone_categroy". When the
 * list arrives, the grid gets an adapter that inflates one cell per category and a click listener
 * that opens PhoneTonDetailActivity for the tapped cell. The adapter and the click listener share
 * categroyList and index it by the same position.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.App;
import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.Categroy;
import net.lorrobex.zhly.bean.RetCategroy;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.utl.Options;
import net.lorrobex.zhly.view.MyGridLayout2;

/**
 * 号码通（主）
 */
public class PhoneTonActivity extends Activity implements View.OnClickListener {

    private FrameLayout back;
    private TextView title;
    private List<Categroy> categroyList;
    MyGridLayout2 grid;
    /**
     * Shared image loader that fills each cell's icon.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    protected DisplayImageOptions options;
    private TextView tvLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_phoneton);
        // The list display options from Options are used for every cell image.
        options = Options.getListOptions();
        title = (TextView) findViewById(R.id.title);
        title.setText("号码通");

        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        // Starts empty, and the grid has no adapter until the request succeeds.
        categroyList = new ArrayList<>();

        grid = (MyGridLayout2) findViewById(R.id.list);

        // Sent with null parameters; the response is parsed as RetCategroy.
        MyXUtil.sendGetReq(ServerSetting.URLS.get("get_phone_categroy"),
                null,
                new TypeReference<RetCategroy>() {

                },
                new MyXUtil.SuccessCallBackListener<RetCategroy>() {
                    @Override
                    public void successData(RetCategroy successData) {
                        // The received categories are added to the list before the adapter that
                        // reads it is set.
                        categroyList.addAll(successData.getCategroy());
                        grid.setGridAdapter(new MyGridLayout2.GridAdatper() {
                            @Override
                            public View getView(int i) {
                                // Each call inflates a new cell for category i.
                                View view = getLayoutInflater().inflate(R.layout.phone_item, null);
                                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                                TextView tv = (TextView) view.findViewById(R.id.tv);

                                // An empty image URL skips loading, so the cell keeps whatever
                                // image its layout gives it.
                                if (!"".equals(categroyList.get(i).getImg())) {// 加载图片
                                    imageLoader.displayImage(categroyList.get(i).getImg(), iv, options);
                                }
                                tv.setText(categroyList.get(i).getName());

                                return view;
                            }

                            @Override
                            public int getCount() {
                                return categroyList.size();
                            }
                        });

                        grid.setOnItemClickListener(new MyGridLayout2.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int i) {
                                // Opens the detail screen with the category's name as "title" and
                                // its id as "cid".
                                startActivity(new Intent(App.getInstance(), PhoneTonDetailActivity.class)
                                        .putExtra("title", categroyList.get(i).getName())
                                        .putExtra("cid", categroyList.get(i).getId()));
                            }
                        });
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;


        }
    }

}
