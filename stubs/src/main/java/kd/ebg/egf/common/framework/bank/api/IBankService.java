/* Plain stand-in of the host platform: a service class of a version. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
}
