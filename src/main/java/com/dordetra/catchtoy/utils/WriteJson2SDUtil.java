/*
 * Writes strings to text files on external storage and reads a file back as a string. Both
 * writeJson overloads do nothing unless external storage is mounted, create any missing parent
 * folders, and replace the file's earlier contents rather than appending. The two-argument form
 * writes under the AppConfig.crash folder; the three-argument form writes at the storage root with
 * the date on the line after the text.
 */
package com.dordetra.catchtoy.utils;

import android.os.Environment;

import com.dordetra.catchtoy.constant.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class WriteJson2SDUtil {
    public static void writeJson(String str, String fileName) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //External Storage State 状态 当前被挂在 外部存储器
            File file1 = new File(AppConfig.crash +  File.separator + fileName
                    + ".txt");
            if (!file1.getParentFile().exists()){
                //生成File文件夹
                file1.getParentFile().mkdirs();
            }
            PrintStream ps = null;
                try {

                    // Opening a FileOutputStream this way truncates an existing file; if it cannot
                    // be opened the error is only printed and nothing is written.
                    ps = new PrintStream(new FileOutputStream(file1));
                    ps.print(str.toString());

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (ps != null) {
                        // Closing in finally releases the stream even when printing throws.
                        ps.close();
                    }
                }
        }
    }

    public static void writeJson(String str, String date, String fileName) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Here the file sits directly at the storage root; a fileName containing separators
            // places it in subfolders that are created below.
            File file1 = new File(Environment.getExternalStorageDirectory()
                    .toString() + File.separator + fileName + ".txt");
            if (!file1.getParentFile().exists()){
                //生成File文件夹
                file1.getParentFile().mkdirs();
            }
            PrintStream ps = null;
                try {
                    ps = new PrintStream(new FileOutputStream(file1));
                    ps.print(str.toString() + "\n" + date + "\n");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (ps != null) {
                        ps.close();
                    }
                }
        }
    }

    /**
     * 将外部存储器的内容读出来
     */
    public static String readSDFile(String fileName) {
        // fileName is a full path here. It is read in the charset writeJson's PrintStream wrote,
        // and whatever was read before an error, or an empty string, is returned.
        StringBuffer sb = new StringBuffer();
        File file = new File(fileName);
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(fis);
            int c;
            // Reads one character at a time until the reader signals end of stream with -1.
            while ((c = reader.read()) != -1) {
                sb.append((char) c);
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
