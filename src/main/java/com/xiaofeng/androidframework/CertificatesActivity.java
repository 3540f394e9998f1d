package com.xiaofeng.androidframework;

import com.xiaofeng.networkresources.GongsiCertificatesActivity;

/**
 * Company certificates (营业执照, 组织机构代码 …), opened from Perfect_activity: the list screen
 * of GongsiCertificatesActivity.
 */
public class CertificatesActivity extends GongsiCertificatesActivity {
}
