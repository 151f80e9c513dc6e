package kd.ebg.egf.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Plain stand-in of the host platform: its logger, over java.util.logging. */
public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger(Logger.getGlobal());
    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void error(String msg, Throwable e) {
        logger.log(Level.SEVERE, msg, e);
    }
}
