/*
 * Writes log entries to daily files named log_<yyyy-MM-dd>_part<N>.txt through memory-mapped
 * buffers. write only queues the entity. A LogWriterThread started by the constructor takes each
 * entry and calls getTodayFile for the current file and mapBuffer for the mapping. It calls
 * getNextFile when a part is full, and clearExpired removes old days. index, expireTime and
 * mappedBuffer hold the state these static helpers carry between calls on that thread.
 */
package app.log.file;

import android.text.format.DateFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logmodel.LogEntity;

/**
 * 以文件形式保存日志，此类使用 {@link FileChannel#map(FileChannel.MapMode, long, long)} 以提高日志输出性能。
 */
public class FileLogWriter extends FilterLogWriter {
   public final File logDir;
   /**
    * Byte size of each mapping, and so the size each part file grows to before the next part
    * starts.
    */
   public final long maxSize;
   /**
    * Number of days of logs kept; 0 keeps only today's files.
    */
   public final long keepDays;
    public final boolean enabled;
    public final LinkedBlockingQueue queue;
   /**
    * Last millisecond of the local day of the current part, compared with the clock to detect that
    * a new day has started.
    */
   public long expireTime;
   /**
    * Part number of the file currently being written for that day.
    */
   public int index;
   public MappedByteBuffer mappedBuffer;

   public FileLogWriter(String path) {
      // Defaults to 1048576-byte (1 MiB) parts and clearBeforeDays 0, so files from earlier days
      // are deleted.
      this(path, 1048576L, 0);
   }

    public FileLogWriter(String path, long maxSize, int clearBeforeDays) {
        // 消息队列
        queue = new LinkedBlockingQueue<LogEntity>();
        // 启用
        enabled = true;
        // 初始化索引
        index = 0;
        this.maxSize = maxSize;
        this.keepDays = (long)clearBeforeDays;
        // Negative days are rejected here, so no thread is started for such a writer.
        if ((long)clearBeforeDays >= (long)0) {
            Thread thread = new LogWriterThread(this, 0);
            this.logDir = new File(path);

            // logDir is assigned before start because the thread's first iteration reads it.
            thread.start();
         } else {
            throw new RuntimeException("clearBeforeDays 不能小于 0");
         }
      }

    @Override
    public boolean shouldWrite(int level) {
        // Every level passes, so every queued entry is written.
        return true;
    }

    @Override
    public final void write(int level, LogEntity entity) {
        // The queue is unbounded, so add does not block the logging caller; the writer thread
        // drains it.
        queue.add(entity);
    }
      public static File getTodayFile(FileLogWriter writer) {
      //预定义文件
      File file = null;
      //当前时间戳
      long nowTime = System.currentTimeMillis();
      //当天结束时间
      long time = nowTime - ((nowTime + (long)TimeZone.getDefault().getRawOffset()) % 86400000L) + 86400000L - 1L;

      //获取当前时间字符串
      String date = DateFormat.format("yyyy-MM-dd", time).toString();
      // part 索引
      int part = 0;

      //构建正则
      Pattern pattern = Pattern.compile("log_" + date + "_part(\\d*)\\.txt");
      //文件数组
      String[] filenames = writer.logDir.list();

      // 查找最大的文件序号
      if (filenames != null) {
         for (String filename : filenames) {
         Matcher matcher = pattern.matcher(filename);
         //如果匹配
         if (matcher.matches()) {
            // The capture group also matches an empty number, and parseInt then throws; the
            // exception is caught and that file is ignored.
            try {
               //获取索引
               Integer index = Integer.parseInt(matcher.group(1));
               // Keeps the largest part number so writing resumes in the newest existing part;
               // with no matching file, part stays 0.
               if (index > part) {
                  //替换索引
                  part = index;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            }
         }
      }

      //记录索引
      writer.index = part;
      writer.expireTime = time;
      //文件
      file = writer.getLogFile(part, time);

      return file;
   }

      /**
       * Returns the cached mapping unless createNew is set; the mapping always spans maxSize bytes
       * from offset 0, growing the file to that size, and a new one is positioned after the lines
       * the file already holds.
       */
      public static MappedByteBuffer mapBuffer(FileLogWriter writer, RandomAccessFile logFile, boolean createNew) {
      //获取缓存
      MappedByteBuffer memory = writer.mappedBuffer;
      if(memory != null) {
            //如果不允许重新创建,则返回
         if(!createNew)
            {
            //返回原映射
            return memory;
            }
            //缓存置空
         writer.mappedBuffer = null;
      }
      try {
          //映射文件
         memory = logFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0L, writer.maxSize);
         if(memory != null) {
            // Skips the lines the file already holds (the grown part reads 0), so new lines follow them.
            while (memory.hasRemaining() && memory.get(memory.position()) != 0) {
               memory.position(memory.position() + 1);
            }
            //缓存映射变量
            writer.mappedBuffer = memory;
            return memory;
         }
      } catch (IOException ioException) {
         // On an I/O failure null is returned, and the caller skips writing the line.
         ioException.printStackTrace();
      }

      return null;
   }

   public static void clearExpired(FileLogWriter writer) {
        //上次有效的日志
        String latest = "log_" + DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() - writer.keepDays * 86400000L).toString() + "_part0.txt";
       //日志目录下的文件
        File[] files = writer.logDir.listFiles();
       if (files == null) {
          return;
       }

       for (File file : files) {
          // Only names in the log pattern are considered, so other files in the directory are
          // never deleted.
          if (file.getName().matches("log_\\d{4}-\\d{2}-\\d{2}_part\\d+\\.txt")) {
             //如果早于有效日志,则删除
             if ((file.getName().compareTo(latest) < 0)) {
                file.delete();
             }
          }
       }
    }

      public static File getNextFile(FileLogWriter writer) {
      File newFile = null;

      // Once the day's last millisecond has passed, the new day starts at part 0; otherwise the
      // same day's next part follows, e.g. a full part 2 leads to part 3.
      if (System.currentTimeMillis() > writer.expireTime) {
         writer.index = 0;
         long nowTime = System.currentTimeMillis();
         writer.expireTime = nowTime - ((nowTime + (long)TimeZone.getDefault().getRawOffset()) % 86400000L) + 86400000L - 1L;
      } else {
         ++writer.index;
      }

      newFile = writer.getLogFile(writer.index, writer.expireTime);
      return newFile;
   }

   /**
    * Only builds the name from the given day and part; the file and directory are not created
    * here.
    */
   public final File getLogFile(int index, long time) {
        //获取当前时间字符串
      String date = DateFormat.format("yyyy-MM-dd", time).toString();
      //写文件
        return new File(logDir, "log_" + date + "_part" + index + ".txt");
    }
}
