package com.xiaofeng.networkresources;

/**
 * One certificate's photos (front and back), opened from a row of GongsiCertificatesActivity:
 * the upload screen of PeBusinesswebsiteActivity, whose layout is named after this class. The
 * certificate kind is StaticUser.poperator, as there.
 */
public class BusinesswebsiteActivity extends PeBusinesswebsiteActivity {
}
