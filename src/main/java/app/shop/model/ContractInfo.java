/*
 * Wraps a single contract id string; the field is public, so its setter and getter are optional.
 */
package app.shop.model;

public class ContractInfo {
    public String contractId; //合同id

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }
}
