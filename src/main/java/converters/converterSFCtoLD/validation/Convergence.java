package converters.converterSFCtoLD.validation;

/**
 * A closed selective branch structure: opener at row, every branch ending at the merge row rowFinal. Same members as Parallelo.
 */
public class Convergence extends Parallelo {
}
