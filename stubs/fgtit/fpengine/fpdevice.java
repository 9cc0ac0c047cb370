package fgtit.fpengine;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * STAND-IN for the USB fingerprint reader's SDK (a device, not rebuilt here). The finger on the
 * reader is the file finger.dat in external storage: its bytes, padded with zeros or cut to 512,
 * are the template. Enrol and generate read the finger at once, and the finished step is reported
 * once by GetWorkMsg (6 enrol, 5 generate, 1 reader closed, 8 time out: no file, no finger), then
 * 0; closing the reader drops a step that it has not reported.
 */
public class fpdevice {
    private static final int TEMPLATE_SIZE = 512;

    private boolean open;
    private boolean upImage;
    private Context context;
    private int workMsg;
    private int retMsg;
    private byte[] template = new byte[0];

    public void SetInstance(Context context) {
        this.context = context;
    }

    public void SetUpImage(boolean upImage) {
        this.upImage = upImage;
    }

    public int OpenDevice() {
        open = true;
        return 0;
    }

    public void CloseDevice() {
        open = false;
        workMsg = 0;
    }

    public void EnrolTemplate() {
        readFinger(6);
    }

    public void GenerateTemplate() {
        readFinger(5);
    }

    private void readFinger(int step) {
        if (!open) {
            workMsg = 1;
            return;
        }
        File finger = new File(Environment.getExternalStorageDirectory(), "finger.dat");
        retMsg = 0;
        if (!finger.exists()) {
            workMsg = 8;
            return;
        }
        try {
            byte[] read = Files.readAllBytes(finger.toPath());
            template = new byte[TEMPLATE_SIZE];
            System.arraycopy(read, 0, template, 0, Math.min(read.length, TEMPLATE_SIZE));
            retMsg = 1;
        } catch (IOException e) {
            // an unreadable finger is no finger: the result stays 0
        }
        workMsg = step;
    }

    public int GetWorkMsg() {
        int msg = workMsg;
        workMsg = 0;
        return msg;
    }

    public int GetRetMsg() {
        return retMsg;
    }

    public void GetTemplateByEnl(byte[] buffer, int[] size) {
        copyTemplate(buffer, size);
    }

    public void GetTemplateByGen(byte[] buffer, int[] size) {
        copyTemplate(buffer, size);
    }

    private void copyTemplate(byte[] buffer, int[] size) {
        System.arraycopy(template, 0, buffer, 0, template.length);
        size[0] = template.length;
    }

    /** 100 when both templates have the same size and the same first asize bytes, else 0. */
    public int MatchTemplate(byte[] a, int asize, byte[] b, int bsize) {
        if (asize != bsize)
            return 0;
        for (int i = 0; i < asize; i++) {
            if (a[i] != b[i])
                return 0;
        }
        return 100;
    }

    /** The stand-in captures no image. */
    public void GetBmpImage(byte[] buffer, int[] size) {
        size[0] = 0;
    }
}
