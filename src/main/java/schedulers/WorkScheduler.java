package schedulers;

/**
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
public abstract class WorkScheduler {


}
