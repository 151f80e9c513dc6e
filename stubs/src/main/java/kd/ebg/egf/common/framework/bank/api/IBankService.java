package kd.ebg.egf.common.framework.bank.api;

/** Plain stand-in of the host platform: a service class that a bank version registers. */
public interface IBankService {
}
