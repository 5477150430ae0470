package com.daltedex.metis.util;

public class MetisUtil {

    /**
     * "main" for the app's main process, else the name of the process (it holds a ':').
     */
    public static String judgeMainProcess(String processName) {
        if (processName == null || !processName.contains(":")) {
            return "main";
        }
        return processName;
    }
}
