/*
 * Describes one log entry by name, file path, file name and time, all strings that stay null until
 * set. Fields start with capitals, so setters assign them without a this. prefix.
 */
package com.zennetro.chembeango.dto.machine;

public class ReportLogsBean {
    private String Name;        // log文件名
    private String FilePath;    // log文件路径
    private String FileName;    // 文件名
    private String Time;        // 时间

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
