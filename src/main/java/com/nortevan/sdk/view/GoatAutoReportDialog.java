/*
 * Shows a dialog with two test buttons: one sends a register event for the stored signed-in user
 * and the other sends a fixed sample revenue event, both through the plugin dispatcher and each
 * confirmed by a toast. The style, layout, views and drawables are all looked up by name through
 * Resource, against mContext except for the close icon.
 */
package com.nortevan.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.nortevan.base.context.ContextManager;
import com.nortevan.base.reflection.Resource;
import com.nortevan.bean.GoatQueryOrderByMedia;
import com.nortevan.bean.GoatUser;
import com.nortevan.network.storage.AccessUserStorage;
import com.nortevan.plugin.PluginManager;

public class GoatAutoReportDialog extends AlertDialog {

    private Context mContext;

    public GoatAutoReportDialog(@NonNull Context context) {
        super(context, Resource.getStyle(context, "goat_confirm_dialog"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resource.getLayout(this.mContext,"goat_view_auto_report_dialog"));

        View headerBar = this.findViewById(Resource.getId(this.mContext,"clt_header"));
        // The header's back button is hidden and its ask button is reused as the close control,
        // which dismisses the dialog.
        headerBar.findViewById(Resource.getId(this.mContext,"btn_header_back")).setVisibility(View.GONE);
        ImageView goatClose = headerBar.findViewById(Resource.getId(this.mContext,"btn_header_ask"));
        // The close icon is resolved against ContextManager.getActivity() instead of mContext, so
        // it relies on that activity being available.
        goatClose.setBackgroundResource(Resource.getDrawable(ContextManager.getActivity(),"goat_common_close"));
        goatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoatAutoReportDialog.this.dismiss();
            }
        });

        View btnRegister = this.findViewById(Resource.getId(this.mContext,"btn_register_report"));
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoatUser authUser = AccessUserStorage.getAuthUser(mContext);
                // Without a stored user nothing is tracked and no toast appears, so the tap gives
                // no feedback.
                if (authUser != null) {
                    PluginManager.getInstance().getCnPluginIDispatcher()
                            .trackRegisterEvent(mContext,authUser);
                    Toast.makeText(mContext,"点击注册上报",Toast.LENGTH_SHORT).show();
                }
            }
        });

        View btnRecharge = this.findViewById(Resource.getId(this.mContext,"btn_recharge_report"));
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed sample order: amount 6 in CNY with the test pay way and SKU id; the
                // dispatcher's third argument is passed as null.
                GoatQueryOrderByMedia media = new GoatQueryOrderByMedia();
                media.setAmount("6");
                media.setCurrency("CNY");
                media.setPayWay("test");
                media.setSkuDesc("联调专用");
                media.setSkuId("com.test.skuId");
                PluginManager.getInstance().getCnPluginIDispatcher()
                        .trackRevenueEvent(ContextManager.getActivity(),media,null);
                Toast.makeText(mContext,"点击付费上报",Toast.LENGTH_SHORT).show();
            }
        });

        // Touches outside the dialog do not dismiss it, so the close button is the on-screen way
        // out.
        this.setCanceledOnTouchOutside(false);
    }
}
