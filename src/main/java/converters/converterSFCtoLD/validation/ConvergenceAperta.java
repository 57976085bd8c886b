package converters.converterSFCtoLD.validation;

/**
 * An open selective divergence: at least one branch does not reach a merge row. Same members as ParalleloAperto.
 */
public class ConvergenceAperta extends ParalleloAperto {
}
