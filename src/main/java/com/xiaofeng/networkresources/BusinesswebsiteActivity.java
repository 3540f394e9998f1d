package com.xiaofeng.networkresources;

import android.os.Bundle;

import com.xiaofeng.entity.StaticUser;

/**
 * One certificate's photos (front and back), opened from a row of GongsiCertificatesActivity:
 * the upload screen of PeBusinesswebsiteActivity, whose layout is named after this class. The
 * certificate kind there is StaticUser.poperator, which only the personal menu
 * (PeCertificateActivity) sets; the company rows open this screen with no kind, so none is
 * sent: the kind is empty here (no personal title, operator posted empty).
 */
public class BusinesswebsiteActivity extends PeBusinesswebsiteActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StaticUser.poperator = "";
        super.onCreate(savedInstanceState);
    }
}
