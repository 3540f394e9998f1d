/*
 * Builds the app's folder paths under the external files directory and creates those folders on
 * disk. Every path derives from rootDir and ends in "/", so a file name can be appended directly.
 * A lazily created static instance holds the paths, and createDirectories reads them through
 * getInstance.
 */
package app.storage;

import com.xiaofeng.myApplication.MyApplication;

import java.io.File;

public class StorageDirs {
    public String rootDir;
    public String voiceDir;
    public String imageDir;
    public String docDir;
    public String otherDir;
    public String thumbDir;
    public String hdImageDir;
    public String avatarDir;
    public String wordDir;
    public String excelDir;
    public String pptDir;
    public String zipDir;
    public String pdfDir;
    public String txtDir;
    public String visioDir;
    public String otherDocDir;
    /**
     * Every constructor call overwrites this, so the latest StorageDirs becomes the shared one.
     */
    public static StorageDirs instance;
    //所有文件目录常量
    public StorageDirs() {
        // E.g. an external files dir of /x gives rootDir /x/微分金/ and wordDir /x/微分金/文档/word/.
        rootDir = MyApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath()+ "/微分金" + "/";
        voiceDir = rootDir + "我的语音" + "/";
        imageDir = rootDir + "我的图片" + "/";
        String qrcodeDir = imageDir + "qrcode" + "/";
        thumbDir = imageDir + "缩略图" + "/";
        hdImageDir = imageDir + "高清图" + "/";
        avatarDir = imageDir + "头像" + "/";
        docDir = rootDir + "文档" + "/";
        otherDir = rootDir + "其他" + "/";
        wordDir = docDir + "word" + "/";
        excelDir = docDir + "excl" + "/";
        pptDir = docDir + "ppt" + "/";
        zipDir = docDir + "zip" + "/";
        pdfDir = docDir + "pdf" + "/";
        txtDir = docDir + "txt" + "/";
        visioDir = docDir + "visio" + "/";
        otherDocDir = docDir + "其他" + "/";
        instance = this;
    }

    /**
     * 创建目录
     */
    public static boolean createDirectories() {

        // mkdir creates one level only, so parents come before children: root, then its four
        // direct subfolders, then the folders under 文档 and 我的图片. Reordering would make the child
        // calls fail.
        File rootDirFile = new File(getInstance().rootDir);
        if (!rootDirFile.exists()) {
            rootDirFile.mkdir();
        }

        File voiceDirFile = new File(getInstance().voiceDir);
        // mkdir results are not checked; for a folder that already exists it just returns false.
        voiceDirFile.mkdir();

        File imageDirFile = new File(getInstance().imageDir);
        imageDirFile.mkdir();

        File docDirFile = new File(getInstance().docDir);
        docDirFile.mkdir();

        File otherDirFile = new File(getInstance().otherDir);
        otherDirFile.mkdir();

        File wordDirfile = new File(getInstance().wordDir);
        wordDirfile.mkdir();

        File excelDirfile = new File(getInstance().excelDir);
        excelDirfile.mkdir();

        File pptDirfile = new File(getInstance().pptDir);
        pptDirfile.mkdir();

        File zipDirfile = new File(getInstance().zipDir);
        zipDirfile.mkdir();

        File pdfDirfile = new File(getInstance().pdfDir);
        pdfDirfile.mkdir();

        File txtDirfile = new File(getInstance().txtDir);
        txtDirfile.mkdir();

        File visioDirfile = new File(getInstance().visioDir);
        visioDirfile.mkdir();

        File otherDocDirfile = new File(getInstance().otherDocDir);
        otherDocDirfile.mkdir();

        File thumbDirfile = new File(getInstance().thumbDir);
        thumbDirfile.mkdir();

        File hdImageDirfile = new File(getInstance().hdImageDir);

        File avatarDirfile = new File(getInstance().avatarDir);
        avatarDirfile.mkdir();
        hdImageDirfile.mkdir();


        // Returns true whether or not any folder was created.
        return true;
    }


    public static StorageDirs getInstance() {
        // Lazy creation without locking; the constructor itself stores the instance.
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

}
