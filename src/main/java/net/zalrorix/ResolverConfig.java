package net.zalrorix;

/**
 * Settings of a resolver policy.
 */
public final class ResolverConfig {
}
