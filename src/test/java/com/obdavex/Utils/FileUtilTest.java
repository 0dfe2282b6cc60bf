/*
 * Checks that FileUtil.moveDirectory keeps the source file when copying one entry fails.
 */
package com.obdavex.Utils;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtilTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    // 移动目录时有文件复制失败（目标处已有同名文件夹）：源目录保留，数据不丢
    @Test
    public void moveKeepsTheSourceWhenAFileCannotBeCopied() throws Exception {
        File from = temp.newFolder("from");
        File video = new File(from, "1.ts");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {1, 2, 3});
        }
        File to = temp.newFolder("to");
        // A directory named "1.ts" at the target blocks writing the file of that name, which
        // forces the failure.
        assertTrue(new File(to, "1.ts").mkdir());

        FileUtil.moveDirectory(from, to);

        // The source file must still exist after the move.
        assertTrue(video.isFile());
    }
}
