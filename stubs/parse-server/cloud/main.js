// Cloud code of the app: the functions its screens call and the triggers that keep derived data
// (searchable names, each user's account environment) in step.
const crypto = require('crypto');

const master = { useMasterKey: true };

// Errors the app shows to the user: the message is a JSON object whose "message" it reads.
function fail(message) {
  return new Parse.Error(Parse.Error.SCRIPT_FAILED, JSON.stringify({ message }));
}

function required(params, ...names) {
  for (const name of names) {
    if (params[name] === undefined || params[name] === null || params[name] === '') {
      throw fail(`Missing parameter: ${name}`);
    }
  }
}

function requireOwner(request, masterUserId) {
  if (!request.master && (!request.user || request.user.id !== masterUserId)) {
    throw fail('Not allowed for this user.');
  }
}

function escapeRegex(text) {
  return String(text).replace(/[.*+?^${}()|[\]\\]/g, '\\$&');
}

// Whether no other user than the caller holds this value (compared without case, as sign-up does).
async function isTaken(request, key, value) {
  const query = new Parse.Query(Parse.User).matches(key, `^${escapeRegex(value)}$`, 'i');
  if (request.user) query.notEqualTo('objectId', request.user.id);
  return (await query.first(master)) !== undefined;
}

function randomPassword() {
  return crypto.randomBytes(24).toString('hex');
}

function displayName(user) {
  if (user.get('userType') !== 1 && user.get('companyName')) return user.get('companyName');
  return [user.get('firstName'), user.get('lastName')].filter(Boolean).join(' ');
}

// ---------------------------------------------------------------------------------------------
// Functions

// Creates an account without password (the client sets it next, as the new user) and returns it
// with its session token.
Parse.Cloud.define('signUpUser', async request => {
  const params = request.params;
  required(params, 'username', 'email');
  if (await isTaken(request, 'email', params.email)) throw fail('This email address is already in use.');
  if (await isTaken(request, 'username', params.username)) throw fail('This username is already taken.');

  const user = new Parse.User();
  user.set('username', params.username);
  user.set('email', params.email);
  user.set('password', randomPassword());
  for (const key of ['firstName', 'lastName', 'companyName']) {
    if (params[key]) user.set(key, params[key]);
  }
  user.set('userType', params.userType ? parseInt(params.userType, 10) : 1);
  try {
    // A session is only issued for a known installation: the caller's (the SDK always sends one).
    await user.signUp(null, { installationId: request.installationId || crypto.randomUUID() });
  } catch (e) {
    if (e.code === Parse.Error.EMAIL_TAKEN) throw fail('This email address is already in use.');
    if (e.code === Parse.Error.USERNAME_TAKEN) throw fail('This username is already taken.');
    throw fail(e.message);
  }
  return user;
});

Parse.Cloud.define('emailIsAvailable', async request => {
  required(request.params, 'email');
  return (await isTaken(request, 'email', request.params.email)) ? 0 : 1;
});

Parse.Cloud.define('usernameIsAvailable', async request => {
  required(request.params, 'username');
  return (await isTaken(request, 'username', request.params.username)) ? 0 : 1;
});

// A business found on Google Places becomes a user (type 3) the first time someone opens it, so
// that it can take part in chats; later calls return that same user.
Parse.Cloud.define('createUserFromGooglePlaceIfNeeded', async request => {
  const params = request.params;
  required(params, 'placeId', 'name');
  const existing = await new Parse.Query(Parse.User).equalTo('placeId', params.placeId).first(master);
  if (existing) return existing;

  const user = new Parse.User();
  user.set('username', `place_${params.placeId}`);
  user.set('password', randomPassword());
  user.set('placeId', params.placeId);
  user.set('userType', 3);
  user.set('companyName', params.name);
  user.set('avatarType', params.avatarType || 'establishment');
  if (params.internationalPhoneNumber) user.set('phoneNumber', params.internationalPhoneNumber);
  if (params.formattedAddress) user.set('formattedAddress', params.formattedAddress);
  if (params.website) user.set('website', params.website);
  const acl = new Parse.ACL();
  acl.setPublicReadAccess(true);
  user.setACL(acl);
  await user.save(null, master);
  // Read back, so that the temporary password set above is not handed out.
  return new Parse.Query(Parse.User).get(user.id, master);
});

// Sets the complete list of tag ids the caller (master) gave another user (slave).
Parse.Cloud.define('updateUserMetadata', async request => {
  const params = request.params;
  required(params, 'masterUserId', 'slaveUserId');
  requireOwner(request, params.masterUserId);
  let metadata = await new Parse.Query('UserMetadata')
    .equalTo('masterUserId', params.masterUserId)
    .equalTo('slaveUserId', params.slaveUserId)
    .first(master);
  if (!metadata) {
    metadata = new Parse.Object('UserMetadata');
    metadata.set('masterUserId', params.masterUserId);
    metadata.set('slaveUserId', params.slaveUserId);
    metadata.setACL(new Parse.ACL({ [params.masterUserId]: { read: true } }));
  }
  metadata.set('tags', (params.tags || []).map(String));
  return metadata.save(null, master);
});

// Tags and saved replies are created for the caller; the same rows may also be saved directly by
// the client (the class permissions allow it, the beforeSave triggers below set the owner).
function defineCreate(functionName, className, textKey) {
  Parse.Cloud.define(functionName, async request => {
    const params = request.params;
    required(params, 'masterUserId', textKey);
    requireOwner(request, params.masterUserId);
    const object = new Parse.Object(className);
    object.set('masterUserId', params.masterUserId);
    object.set(textKey, params[textKey]);
    object.set('isDeleted', false);
    return object.save(null, master);
  });
}
defineCreate('createTag', 'Tag', 'tagText');
defineCreate('createSavedReply', 'SavedReply', 'replyText');

// ---------------------------------------------------------------------------------------------
// Triggers

Parse.Cloud.beforeSave(Parse.User, request => {
  const user = request.object;
  const type = user.get('userType');
  if (typeof type === 'string') user.set('userType', parseInt(type, 10));
  user.set('searchableName', displayName(user).toLowerCase());
});

// One account environment per user: the ids of all their tags and saved replies.
async function accountEnvironment(userId) {
  const found = await new Parse.Query('AccountEnvironment').equalTo('userId', userId).first(master);
  if (found) return found;
  const env = new Parse.Object('AccountEnvironment');
  env.set('userId', userId);
  env.set('tags', []);
  env.set('savedReplies', []);
  env.setACL(new Parse.ACL({ [userId]: { read: true } }));
  return env.save(null, master);
}

Parse.Cloud.afterSave(Parse.User, async request => {
  if (!request.original) await accountEnvironment(request.object.id);
});

function keepInEnvironment(className, listKey) {
  Parse.Cloud.beforeSave(className, request => {
    const object = request.object;
    if (!object.isNew()) {
      if (object.dirty('masterUserId')) throw fail('masterUserId cannot change.');
      return;
    }
    required(object.attributes, 'masterUserId');
    requireOwner(request, object.get('masterUserId'));
    object.setACL(new Parse.ACL({ [object.get('masterUserId')]: { read: true, write: true } }));
  });
  Parse.Cloud.afterSave(className, async request => {
    if (request.original) return;
    const env = await accountEnvironment(request.object.get('masterUserId'));
    env.addUnique(listKey, request.object.id);
    await env.save(null, master);
  });
  Parse.Cloud.afterDelete(className, async request => {
    const env = await accountEnvironment(request.object.get('masterUserId'));
    env.remove(listKey, request.object.id);
    await env.save(null, master);
  });
}
keepInEnvironment('Tag', 'tags');
keepInEnvironment('SavedReply', 'savedReplies');
