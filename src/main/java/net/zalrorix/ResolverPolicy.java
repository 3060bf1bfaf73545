package net.zalrorix;

/**
 * How the resolver rotates between its servers.
 */
public interface ResolverPolicy {
}
