/*
 * Collects a complaint (title, department, person, phone, content) and sends it to the server's
 * "tousu" URL as a GET request. Submit checks the fields in that order and shows a message for the
 * first empty one. Once all five are filled, it builds a query string starting with action=6, each
 * value passed through RegisterActivity.encodeParam, and hands it to MyXUtil.sendGetReq. The reply
 * status "00" shows success, "01" shows failure, and any other status shows nothing; the form
 * stays open either way.
 */
package net.lorrobex.zhly.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;

import net.lorrobex.zhly.R;
import net.lorrobex.zhly.bean.RetJson;
import net.lorrobex.zhly.config.ServerSetting;
import net.lorrobex.zhly.net.MyXUtil;
import net.lorrobex.zhly.view.AlertDialog;

public class WriteComplaintActivity extends Activity{

    /**
     * Form inputs, read only when submit is pressed.
     */
    private EditText edtTitle;
    private EditText edtDep;
    private EditText edtPerson;
    private EditText edtPhone;
    private EditText edtContent;

    /**
     * The submit control is a TextView acting as a button.
     */
    private TextView tvSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_complaint);
        edtTitle = (EditText) findViewById(R.id.edtTitle);
        edtDep = (EditText) findViewById(R.id.edtDep);
        edtPerson = (EditText) findViewById(R.id.edtPerson);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        edtContent = (EditText) findViewById(R.id.edtContent);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected, so a field of spaces passes; if several fields
                // are empty, only the first in this order is reported.
                if("".equals(edtTitle.getText().toString())){
                    Toast.makeText(WriteComplaintActivity.this,"标题不能为空！",Toast.LENGTH_SHORT).show();
                }else if("".equals(edtDep.getText().toString())){
                    Toast.makeText(WriteComplaintActivity.this,"投诉部门不能为空！",Toast.LENGTH_SHORT).show();
                }else if("".equals(edtPerson.getText().toString())){
                    Toast.makeText(WriteComplaintActivity.this,"投诉人不能为空！",Toast.LENGTH_SHORT).show();
                }else if("".equals(edtPhone.getText().toString())){
                    Toast.makeText(WriteComplaintActivity.this,"联系电话不能为空！",Toast.LENGTH_SHORT).show();
                }else if("".equals(edtContent.getText().toString())){
                    Toast.makeText(WriteComplaintActivity.this,"投诉内容不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    // Created before the request and dismissed in the success callback below.
                    final AlertDialog ad = new AlertDialog(WriteComplaintActivity.this);
                    // The values are joined as name=value pairs with '&' and no leading '?'; for
                    // example a filled form yields
                    // "action=6&title=…&dep=…&person=…&phone=…&content=…", with each value encoded
                    // by encodeParam.
                    String params = "action=6&title=" + RegisterActivity.encodeParam(edtTitle.getText().toString())
                            + "&dep=" + RegisterActivity.encodeParam(edtDep.getText().toString())
                            + "&person=" + RegisterActivity.encodeParam(edtPerson.getText().toString())
                            + "&phone=" + RegisterActivity.encodeParam(edtPhone.getText().toString())
                            + "&content=" + RegisterActivity.encodeParam(edtContent.getText().toString());
                    // The reply is parsed straight into RetJson, and only its status string is
                    // read.
                    MyXUtil.sendGetReq(ServerSetting.URLS.get("tousu"), params, new TypeReference<RetJson>() {
                            },
                            new MyXUtil.SuccessCallBackListener<RetJson>() {
                                @Override
                                public void successData(RetJson successData) {
                                    ad.dismiss();
                                    // A switch on a String needs a non-null status; a null value
                                    // would throw here.
                                    switch (successData.getStatus()){
                                        case "00":
                                            // The fields are neither cleared nor is the screen
                                            // closed, so pressing submit again sends the same
                                            // complaint a second time.
                                            Toast.makeText(WriteComplaintActivity.this,"已成功提交",Toast.LENGTH_SHORT).show();
                                            break;
                                        case "01":
                                            Toast.makeText(WriteComplaintActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                                            break;
                                        // Any other status, such as an unexpected code, is dropped
                                        // with no message to the user.
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            }
        });
    }
}
