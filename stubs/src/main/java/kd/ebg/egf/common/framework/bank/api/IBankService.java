package kd.ebg.egf.common.framework.bank.api;

/** Plain stand-in of the host platform: a service class of a version. */
public interface IBankService {
}
