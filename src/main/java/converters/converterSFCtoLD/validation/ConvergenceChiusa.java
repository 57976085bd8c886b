package converters.converterSFCtoLD.validation;

/**
 * The merge row of a selective branch structure. Same members as ParalleloChiuso.
 */
public class ConvergenceChiusa extends ParalleloChiuso {
}
