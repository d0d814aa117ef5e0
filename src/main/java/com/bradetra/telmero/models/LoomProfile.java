/*
 * Serializable section describing the looms of one handloom record. It holds total, active and
 * idle counts, counts of pre-loom machines by kind, a list of pre-loom equipment names, and two
 * lists: loom details and production figures. The counts are independent ints. Nothing checks that
 * active plus idle equals the total, or that either list has numberOfLooms entries. Entries in
 * both lists carry uniqueLoomNumber and barcodeNumber, and that pair is the only shown link
 * between them, so callers must match the two lists themselves.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

public class LoomProfile implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Counts are primitive ints that default to 0, so an unset count cannot be told apart from an
     * entered zero.
     */
    private int numberOfLooms;

    private int numberOfActiveLooms;

    private int idleLooms;

    /**
     * Free-text names of pre-loom equipment. The per-kind machine counts below are stored
     * separately and are never derived from this list.
     */
    private List<String> preLoomMechanizedEquipment;

    private int numberOfAsuMachines;

    private int numberOfDyingEquipment;

    private int numberOfWarpingMachines;

    private int numberOfWindingMachines;

    private int numberOfOtherMachines;

    /**
     * Null until set, unlike the photo list inside each loom entry, which starts empty.
     */
    private List<LoomSpecifics> loomSpecifics;


    private List<ProductionProfile> productionProfiles;

    /**
     * Package-private, unlike the other fields, so classes in this package can read them directly.
     * Java serialization records the first one under the name lattitude, the spelling the
     * accessors also use. This pair is separate from the latitude and longitude on the top-level
     * record.
     */
    String lattitude,longitude;

    public int getNumberOfLooms() {
        return numberOfLooms;
    }

    public void setNumberOfLooms(int numberOfLooms) {
        this.numberOfLooms = numberOfLooms;
    }

    public int getNumberOfActiveLooms() {
        return numberOfActiveLooms;
    }

    public void setNumberOfActiveLooms(int numberOfActiveLooms) {
        this.numberOfActiveLooms = numberOfActiveLooms;
    }

    public int getIdleLooms() {
        return idleLooms;
    }

    public void setIdleLooms(int idleLooms) {
        this.idleLooms = idleLooms;
    }

    public List<String> getPreLoomMechanizedEquipment() {
        return preLoomMechanizedEquipment;
    }

    public void setPreLoomMechanizedEquipment(List<String> preLoomMechanizedEquipment) {
        this.preLoomMechanizedEquipment = preLoomMechanizedEquipment;
    }

    public int getNumberOfAsuMachines() {
        return numberOfAsuMachines;
    }

    public void setNumberOfAsuMachines(int numberOfAsuMachines) {
        this.numberOfAsuMachines = numberOfAsuMachines;
    }

    public int getNumberOfDyingEquipment() {
        return numberOfDyingEquipment;
    }

    public void setNumberOfDyingEquipment(int numberOfDyingEquipment) {
        this.numberOfDyingEquipment = numberOfDyingEquipment;
    }

    public int getNumberOfWarpingMachines() {
        return numberOfWarpingMachines;
    }

    public void setNumberOfWarpingMachines(int numberOfWarpingMachines) {
        this.numberOfWarpingMachines = numberOfWarpingMachines;
    }

    public int getNumberOfWindingMachines() {
        return numberOfWindingMachines;
    }

    public void setNumberOfWindingMachines(int numberOfWindingMachines) {
        this.numberOfWindingMachines = numberOfWindingMachines;
    }

    public int getNumberOfOtherMachines() {
        return numberOfOtherMachines;
    }

    public void setNumberOfOtherMachines(int numberOfOtherMachines) {
        this.numberOfOtherMachines = numberOfOtherMachines;
    }

    public List<LoomSpecifics> getLoomSpecifics() {
        return loomSpecifics;
    }

    public void setLoomSpecifics(List<LoomSpecifics> loomSpecifics) {
        this.loomSpecifics = loomSpecifics;
    }

    public List<ProductionProfile> getProductionProfiles() {
        return productionProfiles;
    }

    public void setProductionProfiles(List<ProductionProfile> productionProfiles) {
        this.productionProfiles = productionProfiles;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
